/*
 * Signs in through AppFlow, opens MainActivity and waits until the module badges have arrived and
 * the progress dialog is gone, then checks what the dashboard shows and does. Tiles are read by
 * laying out the grid on a tall screen and taking each row's title, plus its badge count when the
 * badge is visible. Further tests click every tile, log out, compare the staff and teacher top
 * bars, and raise the server's version code to bring up the update prompt.
 */
package com.fennevan.schoolgoa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.fennevan.school.teachers.R;
import com.fennevan.schoolgoa.Activities.MainActivity;
import com.fennevan.schoolgoa.Activities.SchoolCodeActivity;
import com.fennevan.schoolgoa.Activities.SplashActivity;
import com.fennevan.schoolgoa.Services.DataSyncService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import app.dialogs.AppUtils;
import app.download.SessionData;
import app.download.SyncManager;

/** The dashboard a signed-in user sees: tiles, badges, top bar, drawer, the screens they open, logout and updates. */
public class DashboardTest extends ServerTestCase {

    private static SessionData session() {
        return SyncManager.getInstance().session;
    }

    private static ActivityController<MainActivity> openDashboard(String user, String password) {
        AppFlow.logIn(user, password);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Setup counts as done once the WF_SMS badge data has a count above zero and no progress
        // dialog remains; a check made earlier could see an unfinished grid.
        TestServer.waitFor(() -> session().getModuleNotifyData().containsKey("WF_SMS")
                && session().getModuleNotifyData().get("WF_SMS").getCount() > 0 && AppUtils.progressDialog == null);
        return main;
    }

    /** The tiles as shown: each title, with its badge in brackets when the badge shows. */
    private static List<String> tiles(RecyclerView grid) {
        // A 10000-pixel height lays out every tile at once, so getChildCount covers the whole grid
        // and not only the part a real screen would show.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 10000);
        List<String> tiles = new ArrayList<>();
        for (int k = 0; k < grid.getChildCount(); k++) {
            TextView badge = grid.getChildAt(k).findViewById(R.id.tv_notify_count);
            tiles.add(((TextView) grid.getChildAt(k).findViewById(R.id.tv_title_dashboard_grid_row)).getText()
                    + (badge.getVisibility() == View.VISIBLE ? "(" + badge.getText() + ")" : ""));
        }
        return tiles;
    }

    @Test
    public void teacherSeesTheServersModulesAsTilesWithBadgesTopBarAndDrawer() {
        MainActivity main = openDashboard("teacher1", "teach123").get();
        // These come from separate background requests: the push token upload, the four subjects,
        // the two website links and version 320 from the server.
        TestServer.waitFor(() -> session().isTokenSynced() && session().getSubjects().size() == 4
                && SyncManager.getInstance().getProfile().getWebsites().size() == 2 && main.versionInfo.versionCode == 320);
        assertEquals("Demo Public School", ((TextView) main.findViewById(R.id.tv_title_top_abm)).getText().toString());
        // Tiles follow the order the server gives; a bracketed number is the badge count.
        assertEquals("[School, Homework(1), Attendance, Leaves(1), Virtual Classes(1), Notice(2), Circulars(1), Achievements,"
                + " Events(1), Holidays, Exam Routine(1), Syllabus, Assignment(1), Media, Videos(2), Time Table, Website,"
                + " Social Links, Web Login, Students, Result, Feedback, Track Vehicle]", tiles(main.gridRecycler).toString());
        assertEquals("[Homework(1), Assignment(1), Circulars(1), Notice(2)]", tiles(main.topGridRecycler).toString());
        assertEquals(View.VISIBLE, main.refreshButton.getVisibility());
        Menu drawer = main.navigationView.getMenu();
        // The drawer has 25 items; Logout, at index 23, is the item with id 1001 used in the
        // logout test.
        assertEquals(25, drawer.size());
        assertEquals("Students", drawer.getItem(19).getTitle().toString());
        assertEquals("Logout", drawer.getItem(23).getTitle().toString());
        // The session's FCM token must be among the user's device tokens held by the server.
        assertTrue(server.getStore().user("teacher1").get("device_tokens").toString().contains(session().getFcmToken()));
        assertEquals(DataSyncService.class.getName(), shadowOf(main).getNextStartedService().getComponent().getClassName());
        // With the server at version 320 no update prompt shows; raising it to 321 in the last
        // test brings one up.
        assertFalse(ShadowDialog.getLatestDialog() instanceof MaterialDialog);
    }

    @Test
    public void eachTileOpensItsScreenAndClearsItsBadge() {
        ActivityController<MainActivity> controller = openDashboard("teacher1", "teach123");
        MainActivity main = controller.get();
        List<String> opened = new ArrayList<>();
        int count = tiles(main.gridRecycler).size();
        for (int k = 0; k < count; k++) {
            main.launching = false; // as when the user is back on the dashboard
            main.gridRecycler.getChildAt(k).performClick();
            TestServer.waitFor(() -> true);
            Intent started = shadowOf(main).getNextStartedActivity();
            // A tile that opens a dialog fragment adds it under the tag dialog; it is dismissed so
            // that the next tile click starts from an empty fragment manager.
            Fragment dialog = main.getSupportFragmentManager().findFragmentByTag("dialog");
            if (dialog != null) {
                ((DialogFragment) dialog).dismiss();
                main.getSupportFragmentManager().executePendingTransactions();
            }
            // Each tile is named by its dialog class; otherwise, for an intent without a
            // component, by its data string, as the web login opens the server URL; otherwise by
            // the class name with everything up to the last dot removed.
            opened.add(dialog != null ? dialog.getClass().getSimpleName() : started.getComponent() == null
                    ? started.getDataString() : started.getComponent().getClassName().replaceAll(".*\\.", ""));
        }
        assertEquals("[SchoolDetailsActivity, HomeworkTeacherActivity, AttendanceTeacherActivity, LeaveListActivity,"
                + " MeetingsActivity, NoticeActivity, BaseDocumentActivity, BaseDocumentActivity, EventsActivity,"
                + " HolidaysActivity, ExamRoutineActivity, SyllabusActivity, AssignmentActivity, MediaActivity,"
                + " VideosActivity, TimeTableActivity, LinksDialog, SocialLinksDialog, " + server.getUrl() + ","
                + " StudentListActivity, ResultActivity, FeedbackListActivity, TrackVehicleActivity]", opened.toString());
        // Pausing and resuming the dashboard refreshes the badges; after every tile has been
        // visited none should remain, so no tile text contains a bracket.
        controller.pause().resume();
        TestServer.waitFor(() -> !tiles(main.gridRecycler).toString().contains("("));
    }

    @Test
    public void nonTeachingStaffGetTheShorterTopBarWithoutRefresh() {
        MainActivity main = openDashboard("staff1", "staff123").get();
        // Staff see only circulars and notices in the top bar, and no refresh button.
        assertEquals("[Circulars(1), Notice(2)]", tiles(main.topGridRecycler).toString());
        assertEquals(View.GONE, main.refreshButton.getVisibility());
    }

    @Test
    public void logoutReturnsToTheSchoolCodeScreen() {
        MainActivity main = openDashboard("teacher1", "teach123").get();
        main.onNavigationItemSelected(main.navigationView.getMenu().findItem(1001));
        assertEquals("Do you want to log out?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Logout starts the splash screen, which in turn starts the school-code screen, and the
        // profile is cleared.
        StartTest.open(SchoolCodeActivity.class, StartTest.next(StartTest.open(SplashActivity.class, StartTest.next(main))));
        assertFalse(SyncManager.getInstance().hasProfile());
    }

    @Test
    public void aNewerServerVersionShowsTheUpdatePrompt() {
        server.getStore().obj("server_version").addProperty("version_code", 321);
        MainActivity main = openDashboard("teacher1", "teach123").get();
        TestServer.waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        MaterialDialog prompt = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("Update available", prompt.getTitleView().getText().toString());
        prompt.getActionButton(DialogAction.POSITIVE).performClick();
        // The prompt's positive button opens the app's store page by its package name.
        assertEquals("market://details?id=com.example.school.teachers", StartTest.next(main).getDataString());
    }
}
