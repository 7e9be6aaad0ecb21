/*
 * Tests three dashboard tiles against the test server: school details, feedback, and vehicle
 * tracking. Most tests open a tile through the Tiles helpers, change or stop the server, then read
 * the screen's text or dialogs. Feedback tests go from the list to the add screen through
 * addScreen and push records with sync. They also restart the server on the same port to exercise
 * uploads that are still pending. The tracking tests cancel the activity's timer and run
 * TrackVehicleTimerTask by hand, so each tick happens at a known moment.
 */
package com.fennevan.schoolgoa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fennevan.school.teachers.R;
import com.fennevan.schoolgoa.Activities.AddFeedbackActivity;
import com.fennevan.schoolgoa.Activities.FeedbackListActivity;
import com.fennevan.schoolgoa.Activities.SchoolDetailsActivity;
import com.fennevan.schoolgoa.Activities.TrackVehicleActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.download.SyncManager;
import app.leave.LocalRecord;
import app.listeners.TrackVehicleTimerTask;
import stubs.server.SchoolServer;
import stubs.server.Store;

/** School details, feedback and vehicle tracking, each from its dashboard tile. */
public class SchoolFeedbackVehicleTest extends ServerTestCase {
    /**
     * The application context, used to resolve the string resources that dialogs and errors are
     * compared with.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    private JsonObject details() {
        // Returns the store's live details object, so changes made to it alter what the server
        // serves next.
        return server.getStore().school().getAsJsonObject("details");
    }

    @Test
    public void schoolDetailsShowTheServersValues() {
        Tiles.dashboard("teacher1", "teach123");
        // The server's details are changed after the dashboard login and before the tile is
        // tapped, so the screen must fetch them anew to show Margao.
        details().addProperty("city", "Margao");
        details().remove("head_details");
        SchoolDetailsActivity screen = Tiles.tap("WF_SCHOOL", SchoolDetailsActivity.class).get();
        Tiles.settle();
        // Every visible text on the screen, joined with " | ", must match the server's values in
        // order.
        assertEquals("Demo Education Society | Margao | office@demo-school.test | 0832-2220001 | 12 Campal Road, Panaji | School",
                Tiles.text(screen.getWindow().getDecorView()));
        // With head_details removed on the server, no head rows are added.
        assertEquals(0, screen.headDetailsParent.getChildCount());
    }

    @Test
    public void offlineTheKeptDetailsShowThenTheErrorClosesTheScreen() {
        Tiles.dashboard("teacher1", "teach123");
        // Stopping the server after the dashboard login leaves only what the app kept from that
        // login.
        server.stop();
        SchoolDetailsActivity screen = Tiles.tap("WF_SCHOOL", SchoolDetailsActivity.class).get();
        // The regular expression accepts the designation and phone pairs in either order.
        assertTrue(Tiles.text(screen.headDetailsParent).matches("(Designation \\| Principal \\| Phone \\| 0832-2220003"
                + "|Phone \\| 0832-2220003 \\| Designation \\| Principal)"));
        // Panaji is the city kept from the login; the Margao change made in the other test does
        // not apply here.
        assertEquals("Panaji", screen.cityView.getText().toString());
        AlertDialog error = (AlertDialog) Tiles.dialog();
        assertEquals(context.getString(R.string.unable_to_fetch_data), shadowOf(error).getMessage());
        // Pressing OK on the fetch error closes the screen, which idleMainLooper lets take effect.
        error.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(screen.isFinishing());
    }

    private static AddFeedbackActivity addScreen(ActivityController<FeedbackListActivity> list) {
        // Clicks the add button, pauses the list as leaving it would, and builds the add screen
        // from the intent the list started. The caller resumes the list later.
        list.get().findViewById(R.id.btn_add_afl).performClick();
        list.pause();
        return Robolectric.buildActivity(AddFeedbackActivity.class, shadowOf(list.get()).getNextStartedActivity()).setup().get();
    }

    private static List<String> rows(FeedbackListActivity list) {
        List<String> rows = new ArrayList<>();
        // Collects one " | "-joined string of visible texts per row of the feedback RecyclerView.
        for (View row : Tiles.rows(list.findViewById(R.id.rv_feedback_afl))) rows.add(Tiles.text(row));
        return rows;
    }

    private static void sync() {
        SyncManager.getInstance().sync();
        Tiles.settle();
        // Fails the test if a sync is still running after the looper settles.
        assertFalse(SyncManager.getInstance().syncing);
    }

    @Test
    public void aNonTeachingLoginAddsFeedbackTheSyncUploadsItAndTheReplyShowsWithItsCount() {
        // Logs in as staff1 and opens the feedback tile. The list starts empty, so the no-data
        // text shows.
        ActivityController<FeedbackListActivity> list = Tiles.open("staff1", "staff123", "WF_FEEDBACK", FeedbackListActivity.class);
        assertEquals(View.VISIBLE, list.get().noDataText.getVisibility());
        AddFeedbackActivity add = addScreen(list);
        add.titleInput.setText("Library hours");
        add.findViewById(R.id.btn_save_aaf).performClick();
        // A title without a description is rejected with invalid_input on the description field,
        // and no record is kept.
        assertEquals(context.getString(R.string.invalid_input), add.descriptionInput.getError().toString());
        assertEquals(0, SyncManager.getInstance().session.feedbacks.size());
        add.descriptionInput.setText("Please keep the library open till 5.");
        add.findViewById(R.id.btn_save_aaf).performClick();
        AlertDialog added = (AlertDialog) Tiles.dialog();
        assertEquals(context.getString(R.string.s_added_successfully, context.getString(R.string.feedback)), shadowOf(added).getMessage());
        added.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(add.isFinishing());
        // Resuming the list reloads it. The row ends with a reply count of 0, and its date is
        // taken from the stored record's own formatter.
        list.resume();
        Tiles.settle();
        String row = "Library hours | Please keep the library open till 5. | " + SyncManager.getInstance().session.feedbacks.get(0)
                .getCreatedDateFormatted(false) + " | " + context.getString(R.string.feedback_replies) + " | ";
        assertEquals(List.of(row + "0"), rows(list.get()));

        // The sync uploads the record. The server files it as id 3 with created_by 102 for the
        // staff1 user, and the local record takes 3 as its main id.
        sync();
        JsonObject stored = server.getStore().find("feedback", "id", "3");
        assertEquals("Library hours|Please keep the library open till 5.|102", Store.str(stored, "title") + "|"
                + Store.str(stored, "descrp") + "|" + Store.str(stored, "created_by"));
        assertEquals("3", SyncManager.getInstance().session.feedbacks.get(0).getMainId());

        // A reply with parent_id 3 added on the server must appear after the list is paused and
        // resumed, raising the row's count to 1.
        server.getStore().list("feedback").add(Store.put(new JsonObject(), "id", "4", "parent_id", 3, "title", "Library hours",
                "descrp", "Open till 5 from Monday.", "name", "School Office", "created_by", "1", "created_date", Store.now(),
                "updated_date", Store.now()));
        list.pause().resume();
        Tiles.settle();
        assertEquals(List.of(row + "1"), rows(list.get()));
        // Clicking the row's main layout opens a dialog that shows the feedback first and then the
        // reply's author and text.
        Tiles.rows(list.get().findViewById(R.id.rv_feedback_afl)).get(0).findViewById(R.id.lyt_main_mlr).performClick();
        Tiles.settle();
        Dialog replies = ShadowDialog.getLatestDialog();
        assertTrue(Tiles.text(replies.getWindow().getDecorView()).startsWith(
                "Library hours | Please keep the library open till 5. | School Office | Open till 5 from Monday."));
    }

    @Test
    public void feedbackWithoutATitleThatFailsToUploadGoesWithTheNextSync() {
        AddFeedbackActivity add = addScreen(Tiles.open("staff1", "staff123", "WF_FEEDBACK", FeedbackListActivity.class));
        add.descriptionInput.setText("Fans in room 4 are broken.");
        add.findViewById(R.id.btn_save_aaf).performClick();
        // Keeps the port so that the restarted server answers at the same URL the app already
        // uses.
        int port = URI.create(server.getUrl()).getPort();
        server.stop();
        // With the server down the upload fails, and the record stays pending.
        sync();
        LocalRecord record = SyncManager.getInstance().session.feedbacks.get(0);
        assertTrue(record.isPending());

        // The restarted server is also assigned to TestServer.server and to this test's field, so
        // the @After step stops this new instance.
        server = TestServer.server = SchoolServer.start(port);
        sync();
        assertFalse(record.isPending());
        // The store ends with three feedback entries, so the retried record was uploaded once. Its
        // title is empty.
        assertEquals(3, server.getStore().list("feedback").size());
        assertEquals("|Fans in room 4 are broken.", Store.str(server.getStore().find("feedback", "id", "3"), "title") + "|"
                + Store.str(server.getStore().find("feedback", "id", "3"), "descrp"));
    }

    private static TrackVehicleActivity tracking() {
        // Logs in as teacher1, opens the tracking tile, and settles after cancelling the timer so
        // the first load finishes.
        TrackVehicleActivity screen = Tiles.open("teacher1", "teach123", "WF_GPS_TRACKING", TrackVehicleActivity.class).get();
        // The test runs the timer's task itself, at the moments the timer would.
        screen.timer.cancel();
        Tiles.settle();
        return screen;
    }

    @Test
    public void trackingGathersThePositionsOverThreeTicksAndTheMarkerEndsAtTheLast() {
        TrackVehicleActivity screen = tracking();
        // The spinner starts on the first student.
        assertEquals("Aarav Naik", screen.studentSpinner.getSelectedItem());
        // Each tick fetches once, then advances the main looper five seconds so that work posted
        // with a delay can run.
        for (int tick = 0; tick < 3; tick++) {
            new TrackVehicleTimerTask(screen).run();
            Tiles.settle();
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        }
        List<String> route = new ArrayList<>();
        for (com.google.android.gms.maps.model.LatLng p : screen.routeOverlay) route.add(p.latitude + "," + p.longitude);
        List<String> served = new ArrayList<>();
        for (JsonElement p : server.getStore().obj("vehicles").getAsJsonObject("GA01AB1234").getAsJsonArray("positions")) {
            served.add(((JsonArray) p).get(0).getAsDouble() + "," + ((JsonArray) p).get(1).getAsDouble());
        }
        // The route overlay must hold the server's positions, in the same order, as
        // latitude,longitude strings.
        assertEquals(served, route);
        // The marker must stand on the fourth served position, the last in the list.
        assertEquals(served.get(3), screen.markerPosition.latitude + "," + screen.markerPosition.longitude);
        // The position text shows the last point to five decimals, with 4 for the number of points
        // on the route.
        assertEquals(context.getString(R.string.vehicle_at_s_route_d, "15.49410, 73.82900", 4), screen.positionText.getText().toString());
    }

    @Test
    public void aStudentWithoutAVehicleGetsTheUnavailableMessageAndATrackerThatIsDownTheError() {
        TrackVehicleActivity screen = tracking();
        // Selecting the second student, who has no vehicle, shows the unavailable dialog.
        screen.studentSpinner.setSelection(1);
        ShadowLooper.idleMainLooper();
        AlertDialog unavailable = (AlertDialog) Tiles.dialog();
        assertEquals(context.getString(R.string.transport_services_unavailable_for_selected_student), shadowOf(unavailable).getMessage());
        new TrackVehicleTimerTask(screen).run();
        ShadowLooper.idleMainLooper();
        // A tick for that student must not advance the vehicle's step on the server beyond 1, and
        // no marker is placed.
        assertEquals(1, (int) server.getStore().vehicleSteps.get("GA01AB1234"));
        assertNull(screen.markerPosition);
        unavailable.dismiss();

        // With the server stopped, switching back to the first student and running a tick brings
        // the fetch error. Pressing OK finishes the screen.
        server.stop();
        screen.studentSpinner.setSelection(0);
        ShadowLooper.idleMainLooper();
        new TrackVehicleTimerTask(screen).run();
        AlertDialog error = (AlertDialog) Tiles.dialog();
        assertEquals(context.getString(R.string.unable_to_fetch_data), shadowOf(error).getMessage());
        error.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(screen.isFinishing());
    }
}
