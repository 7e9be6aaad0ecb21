/*
 * Exercises the online class screens against the test server: the meeting lists, each row's Start
 * or Join, Copy and Cancel buttons, the schedule form's spinners and checks, and what SyncManager
 * keeps after a cancel. meetings logs in through the WF_MEETING tile, rows picks a tab and finds
 * its list by MeetingListFragment type, form opens the schedule form from the create button, and
 * schedule fills in the form and confirms it. The store starts with one meeting, so the first
 * meeting scheduled gets meeting_id 2.
 */
package com.fennevan.schoolgoa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.fennevan.school.teachers.R;
import com.fennevan.schoolgoa.Activities.MeetingsActivity;
import com.fennevan.schoolgoa.Activities.ScheduleMeetingActivity;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.download.ItemDeleteCallback;
import app.download.SyncManager;
import app.fragments.MeetingListFragment;
import app.leave.ClassSection;
import stubs.server.Store;

/** Online classes from the dashboard tile: the lists, Start/Join, Copy, Cancel, and scheduling. */
public class MeetingsTest extends ServerTestCase {
    /**
     * Strings are resolved through the app context so that expected messages follow the app's
     * resources.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    private static ActivityController<MeetingsActivity> meetings(String user, String password) {
        // Settling after login lets the lists load before a test reads them.
        ActivityController<MeetingsActivity> screen = Tiles.open(user, password, "WF_MEETING", MeetingsActivity.class);
        Tiles.settle();
        return screen;
    }

    /** Taps the tab (0 all meetings, 1 my meetings) and returns the rows of its list. */
    private static List<View> rows(MeetingsActivity screen, int tab) {
        // Tabs are only visible for a login that can schedule. With tabs, tab 0 maps to list type
        // 2 and tab 1 to type 1. Without tabs the one list is type 1, whatever tab is asked for.
        // Every fragment is cast to MeetingListFragment.
        TabLayout tabs = screen.findViewById(R.id.tb_top_am);
        if (tabs.getVisibility() == View.VISIBLE) tabs.getTabAt(tab).select();
        Tiles.settle();
        int type = tabs.getVisibility() == View.VISIBLE && tab == 0 ? 2 : 1;
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (((MeetingListFragment) f).type == type) return Tiles.rows(f.getView().findViewById(R.id.rv_list_am));
        }
        throw new AssertionError("no list " + tab);
    }

    /**
     * One text per row, joined with " | " by Tiles.text.
     */
    private static List<String> texts(List<View> rows) {
        List<String> texts = new ArrayList<>();
        for (View row : rows) texts.add(Tiles.text(row));
        return texts;
    }

    private static ScheduleMeetingActivity form(ActivityController<MeetingsActivity> screen) {
        // The create tap records an intent. The list is paused, the intent is built into a set-up
        // form, and idling the looper lets the form's first spinner selections run.
        screen.get().findViewById(R.id.btn_create_am).performClick();
        screen.pause();
        ScheduleMeetingActivity form = Robolectric.buildActivity(ScheduleMeetingActivity.class,
                shadowOf(screen.get()).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();
        return form;
    }

    /**
     * A spinner's selection callback is delivered through the main looper; idling runs it so the
     * dependent name lists are up to date before the next step.
     */
    private static void select(android.widget.Spinner spinner, int position) {
        spinner.setSelection(position);
        ShadowLooper.idleMainLooper();
    }

    /** Class 1, section A, English and French, with the URL and the description, confirmed. */
    private static ScheduleMeetingActivity schedule(ActivityController<MeetingsActivity> screen, String url) {
        // Section 1 is A from All, A, B; subject 2 is English; optional subject 1 is French.
        ScheduleMeetingActivity form = form(screen);
        select(form.sectionSpinner, 1);
        select(form.subjectSpinner, 2);
        select(form.optSubjectSpinner, 1);
        form.descriptionField.setText("Poems");
        form.urlField.setText(url);
        form.findViewById(R.id.btn_save_asm).performClick();
        Tiles.confirm();
        Tiles.settle();
        return form;
    }

    @Test
    public void teacherSchedulesAMeetingAndItShowsInBothLists() {
        ActivityController<MeetingsActivity> screen = meetings("teacher1", "teach123");
        // Tab 0 is empty for teacher1 before anything is scheduled.
        assertEquals(List.of(), rows(screen.get(), 0));
        ScheduleMeetingActivity form = form(screen);
        assertEquals(List.of("Class 1", "Class 2"), form.classNames);
        assertEquals(List.of("All", "A", "B"), form.sectionNames);
        select(form.sectionSpinner, 1);
        select(form.subjectSpinner, 2);
        // Choosing English, subject 2, fills the optional subjects with French and Hindi after the
        // leading Select entry.
        assertEquals(List.of("Select", "French", "Hindi"), form.optSubjectNames);
        select(form.optSubjectSpinner, 1);
        form.descriptionField.setText("Poems");
        form.findViewById(R.id.btn_save_asm).performClick();
        // An empty URL sets invalid_input on the field and sends nothing: the store still holds
        // one meeting.
        assertEquals(context.getString(R.string.invalid_input), form.urlField.getError().toString());
        assertEquals(1, server.getStore().list("meetings").size());

        form.urlField.setText("https://meet.example.test/abc");
        form.findViewById(R.id.btn_save_asm).performClick();
        // The start text reads date, space, time, e.g. "15/07/2024 10:00 AM", so split(" ")[0]
        // gives "15/07/2024" and substring(11) gives "10:00 AM" for the confirmation.
        String start = form.startDateView.getText().toString(), end = form.endDateView.getText().toString();
        assertEquals(context.getString(R.string.s_save_confirmation_for_s_on_s_at_s, context.getString(R.string.virtual_class),
                "Class 1 A", start.split(" ")[0], start.substring(11)), shadowOf((AlertDialog) Tiles.dialog()).getMessage());
        Tiles.confirm();
        Tiles.settle();
        assertTrue(form.isFinishing());
        assertEquals(context.getString(R.string.saved_successfully), ShadowToast.getTextOfLatestToast());
        // The stored record carries class 1, section 1 for A, subject 2, optional subject 5,
        // teacher 101, the description as topic, and the URL.
        JsonObject stored = server.getStore().find("meetings", "meeting_id", "2");
        assertEquals("1|1|2|5|101|Poems|https://meet.example.test/abc", String.join("|", Store.str(stored, "class_id"),
                Store.str(stored, "section_id"), Store.str(stored, "subject_id"), Store.str(stored, "optional_subject_id"),
                Store.str(stored, "teacher_id"), Store.str(stored, "topic"), Store.str(stored, "meeting_url")));

        screen.resume();
        String row = "Poems | Class 1 A | " + start + " | " + end;
        // The tab 0 row offers Copy and Start, and the tab 1 row also offers Cancel.
        assertEquals(List.of(row + " | Copy | Start"), texts(rows(screen.get(), 0)));
        assertEquals(List.of(row + " | Cancel | Copy | Start"), texts(rows(screen.get(), 1)));
    }

    @Test
    public void startOpensTheUrlCopyCopiesItAndCancelRemovesTheMeeting() {
        ActivityController<MeetingsActivity> screen = meetings("teacher1", "teach123");
        schedule(screen, "https://meet.example.test/abc");
        screen.resume();
        // The first row of tab 1 is the meeting just scheduled.
        View row = rows(screen.get(), 1).get(0);
        row.findViewById(R.id.btn_join_rm).performClick();
        Intent opened = shadowOf(screen.get()).getNextStartedActivity();
        // Start fires ACTION_VIEW with the meeting URL as data.
        assertEquals(Intent.ACTION_VIEW + " https://meet.example.test/abc", opened.getAction() + " " + opened.getDataString());
        row.findViewById(R.id.btn_copy_rm).performClick();
        ClipData clip = ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip();
        assertEquals("https://meet.example.test/abc", clip.getItemAt(0).getText().toString());
        // Copy puts the URL on the clipboard and toasts it under the label Url.
        assertEquals(context.getString(R.string.s_copied, "Url"), ShadowToast.getTextOfLatestToast());

        row.findViewById(R.id.btn_cancel_rm).performClick();
        assertEquals(context.getString(R.string.delete_meeting_confirmation_msg), shadowOf((AlertDialog) Tiles.dialog()).getMessage());
        Tiles.confirm();
        Tiles.settle();
        // A confirmed cancel stores status "0" for the meeting, and both lists become empty.
        assertEquals("0", Store.str(server.getStore().find("meetings", "meeting_id", "2"), "status"));
        assertEquals(List.of(), rows(screen.get(), 1));
        assertEquals(List.of(), rows(screen.get(), 0));
    }

    @Test
    public void aCancelledMeetingIsSavedAsGoneAtOnce() {
        schedule(meetings("teacher1", "teach123"), "https://meet.example.test/abc");
        SyncManager manager = SyncManager.getInstance();
        // The delete call runs with ItemDeleteCallback and the test waits until the session no
        // longer holds meeting 2. The singleton is then dropped and re-initialised from the
        // context, and the meeting must still be missing after the restart.
        manager.api.deleteZoomMeeting("2").enqueue(new ItemDeleteCallback(manager, "2", null));
        TestServer.waitFor(() -> !manager.session.getMyMeetings().containsKey("2"));
        SyncManager.instance = null; // the app restarts before anything else is saved
        SyncManager.getInstance().init(context);
        assertFalse(SyncManager.getInstance().session.getMyMeetings().containsKey("2"));
    }

    @Test
    public void aNonTeachingLoginSeesOneListAndJoins() {
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        String day = new SimpleDateFormat("yyyy-MM-dd").format(tomorrow.getTime());
        // Meeting 1 is moved to tomorrow, 10:00 to 10:45, and staff1 is given student 1001 before
        // logging in.
        Store.put(server.getStore().find("meetings", "meeting_id", "1"), "start_time", day + " 10:00:00", "end_time", day + " 10:45:00");
        JsonArray children = new JsonArray();
        children.add("1001");
        server.getStore().user("staff1").add("students", children);

        MeetingsActivity screen = meetings("staff1", "staff123").get();
        // This login gets no tabs, no create button and a pager with one page; its row offers Copy
        // and Join, and Join opens the server's meet/1 address.
        assertEquals(View.GONE, screen.findViewById(R.id.tb_top_am).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.btn_create_am).getVisibility());
        assertEquals(1, ((ViewPager) screen.findViewById(R.id.vp_content_am)).getAdapter().getCount());
        String shownDay = new SimpleDateFormat("dd/MM/yyyy").format(tomorrow.getTime());
        List<View> rows = rows(screen, 0);
        assertEquals(List.of("Revision: fractions | Class 1 A | " + shownDay + " 10:00 AM | " + shownDay + " 10:45 AM | Copy | Join"),
                texts(rows));
        rows.get(0).findViewById(R.id.btn_join_rm).performClick();
        assertEquals(server.getUrl() + "meet/1", shadowOf(screen).getNextStartedActivity().getDataString());
    }

    @Test
    public void theFormOffersTheTeachersSectionsAndChecksItsFields() {
        ScheduleMeetingActivity form = form(meetings("teacher1", "teach123"));
        // With class 1 and section All, the subjects are Mathematics and English, and choosing
        // section B, position 2, keeps them.
        assertEquals(List.of("Select", "Mathematics", "English"), form.subjectNames);
        select(form.sectionSpinner, 2);
        assertEquals(List.of("Select", "Mathematics", "English"), form.subjectNames);
        // Class 2 has only section A and its own subjects.
        select(form.classSpinner, 1);
        assertEquals(List.of("A"), form.sectionNames);
        assertEquals(List.of("Select", "Mathematics", "Science", "Social Studies"), form.subjectNames);

        form.descriptionField.setText("Maps");
        form.urlField.setText("meet.example.test");
        form.findViewById(R.id.btn_save_asm).performClick();
        // A URL without a scheme sets invalid_url on the field.
        assertEquals(context.getString(R.string.invalid_url), form.urlField.getError().toString());
        String start = form.startDateView.getText().toString();
        // Swapping the start and end texts makes the start later than the end, which the form
        // refuses with a toast and nothing is stored.
        form.startDateView.setText(form.endDateView.getText());
        form.endDateView.setText(start);
        form.findViewById(R.id.btn_save_asm).performClick();
        assertEquals(context.getString(R.string.start_date_cannot_be_greater_than_end_date), ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.getStore().list("meetings").size());

        ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText("invite", "Join at https://meet.example.test/xyz"));
        form.urlField.setText("");
        // With the field empty, the paste icon takes the URL out of the clipboard text "Join at
        // ..."; with the field filled, a second tap empties it.
        form.findViewById(R.id.iv_paste_asm).performClick();
        assertEquals("https://meet.example.test/xyz", form.urlField.getText().toString());
        form.findViewById(R.id.iv_paste_asm).performClick();
        assertEquals("", form.urlField.getText().toString());
    }

    @Test
    public void aClassWithoutSectionsDropsTheSubjectChosenForTheClassBefore() {
        ActivityController<MeetingsActivity> screen = meetings("teacher1", "teach123");
        // Clearing both access flags on class 2's first section before the form opens leaves class
        // 2 with no section for the form.
        ClassSection only = SyncManager.getInstance().getClassMap().get("2").getSection().get(0);
        only.setHasAccess(0);
        only.setHwAccess(0);
        ScheduleMeetingActivity form = form(screen);
        select(form.subjectSpinner, 1);
        select(form.classSpinner, 1);
        // Choosing that class after a subject shows no_sections_for_class, resets the subjects to
        // Select alone and clears selectedSubject.
        assertEquals(context.getString(R.string.no_sections_for_class), shadowOf((AlertDialog) Tiles.dialog()).getMessage());
        assertEquals(List.of("Select"), form.subjectNames);
        assertNull(form.selectedSubject);
    }

    @Test
    public void theAllSectionsChoiceIsSentAsSectionZero() {
        ScheduleMeetingActivity form = form(meetings("teacher1", "teach123"));
        // The section stays at All, position 0, with subject 1; the confirmation names "Class 1 A,
        // B" and the server stores section 0.
        select(form.subjectSpinner, 1);
        form.descriptionField.setText("Tables");
        form.urlField.setText("https://meet.example.test/all");
        form.findViewById(R.id.btn_save_asm).performClick();
        assertTrue(shadowOf((AlertDialog) Tiles.dialog()).getMessage().toString().contains("Class 1 A, B"));
        Tiles.confirm();
        Tiles.settle();
        JsonObject stored = server.getStore().find("meetings", "meeting_id", "2");
        assertEquals("0|1", Store.str(stored, "section_id") + "|" + Store.str(stored, "subject_id"));
    }

    @Test
    public void aFailedSaveKeepsTheFormAndATeacherWithoutClassesCannotSchedule() {
        ScheduleMeetingActivity form = form(meetings("teacher1", "teach123"));
        form.descriptionField.setText("Tables");
        form.urlField.setText("https://meet.example.test/all");
        // With the server stopped, the confirmed save shows unable_to_fetch_data; acknowledging it
        // keeps the form open with its description.
        server.stop();
        form.findViewById(R.id.btn_save_asm).performClick();
        Tiles.confirm();
        assertEquals(context.getString(R.string.unable_to_fetch_data), shadowOf((AlertDialog) Tiles.dialog()).getMessage());
        ((AlertDialog) Tiles.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(form.isFinishing());
        assertEquals("Tables", form.descriptionField.getText().toString());

        // A new server is started and teacher1 is given an empty access array, so the form shows
        // no_classes_assigned, leaves the class spinner without an adapter, and closes on OK.
        server = TestServer.start();
        server.getStore().user("teacher1").add("access", new JsonArray());
        form = form(meetings("teacher1", "teach123"));
        AlertDialog none = (AlertDialog) Tiles.dialog();
        assertEquals(context.getString(R.string.no_classes_assigned), shadowOf(none).getMessage());
        assertNull(form.classSpinner.getAdapter());
        none.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(form.isFinishing());
    }
}
