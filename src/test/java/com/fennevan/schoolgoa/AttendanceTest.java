/*
 * Drives the teacher attendance screen and a student's month calendar through Robolectric against
 * the test server. Marks are set by clicking radio buttons in laid-out rows and saved through the
 * confirm dialog; the sync manager is then run until it stops, and the test reads the last record
 * the server's store received. The calendar test reaches a student's month from the student list
 * and details screens, stepping months with the calendar arrows and waiting for each load.
 */
package com.fennevan.schoolgoa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.fennevan.school.teachers.R;
import com.fennevan.schoolgoa.Activities.AttendanceActivity;
import com.fennevan.schoolgoa.Activities.AttendanceTeacherActivity;
import com.fennevan.schoolgoa.Activities.StudentDetailsActivity;
import com.fennevan.schoolgoa.Activities.StudentListActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import app.dialogs.AppUtils;
import app.download.SyncManager;
import app.leave.AttendanceRecord;

/** Attendance: the teacher marks a class, the sync uploads it; a student's month on the calendar. */
public class AttendanceTest extends ServerTestCase {

    /**
     * Runs before each test, so the class always has three students; in the expected uploads,
     * student 1004 is the third row.
     */
    @Before
    public void setUp() {
        // A third student of Class 1 A, beside Aarav and Kabir.
        server.getStore().list("students").add(JsonParser.parseString("{\"student_id\": \"1004\", \"first_name\": \"Meera\", "
                + "\"last_name\": \"Kamat\", \"roll_no\": \"3\", \"classes_id\": \"1\", \"section_id\": \"1\", \"updated_date\": \"2024-06-01 09:00:00\"}"));
    }

    /** Taps the attendance tile; the screen fetches the teacher's students. */
    static AttendanceTeacherActivity openAttendance() {
        AttendanceTeacherActivity screen = Robolectric.buildActivity(AttendanceTeacherActivity.class,
                AppFlow.openTile("WF_ATTENDANCE")).setup().get();
        // The screen shows a progress dialog while fetching; waiting until AppUtils clears it
        // means the student list is loaded before any tap.
        TestServer.waitFor(() -> AppUtils.progressDialog == null);
        return screen;
    }

    private static Button saveButton(AttendanceTeacherActivity screen) {
        // The save button sits in the action bar's custom view, not in the activity layout; its
        // text also reports the sync state of the record.
        return screen.getSupportActionBar().getCustomView().findViewById(R.id.btn_tb_add);
    }

    private static void save(AttendanceTeacherActivity screen) {
        // Saving asks for confirmation; the positive button accepts it, and idling the main looper
        // lets the posted save work finish.
        saveButton(screen).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void saveAndSync(AttendanceTeacherActivity screen) {
        save(screen);
        // Saving keeps the record locally; this explicit sync uploads it, and the syncing flag
        // turning false marks the end of that upload.
        SyncManager.getInstance().sync();
        TestServer.waitFor(() -> !SyncManager.getInstance().syncing);
    }

    /** Picks a spinner item as a tap does: the choice is reported on the next layout. */
    static void select(Spinner spinner, int position) {
        spinner.setSelection(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Steps the calendar with its arrows to the month (1-based), each step loading the month shown. */
    private static void showMonth(AttendanceActivity screen, int year, int month) {
        // Months are compared as year*12+month so that a single number orders them: August 2024 is
        // 24296 and October 2024 is 24298; the loop clicks left while the shown value is larger
        // and right while it is smaller.
        while (screen.year * 12 + screen.month != year * 12 + month) {
            (screen.year * 12 + screen.month > year * 12 + month ? screen.calendarFragment.getLeftArrowButton()
                    : screen.calendarFragment.getRightArrowButton()).performClick();
            TestServer.waitFor(() -> !screen.loading);
        }
    }

    private JsonObject lastHeld() {
        // The store appends each upload, so the last attendance entry is the one the latest sync
        // sent.
        return server.getStore().list("attendance").get(server.getStore().list("attendance").size() - 1).getAsJsonObject();
    }

    @Test
    public void teacherMarksThreeStudentsTheSyncUploadsThemAndTheDateShowsTheMarks() {
        AttendanceTeacherActivity screen = openAttendance();
        screen.findViewById(R.id.btn_mark_attendance).performClick();
        assertEquals(3, screen.students.size());
        RecyclerView list = screen.findViewById(R.id.rv_mark_attendance);
        // Row 0 keeps its default mark of present; row 1 is set absent and row 2 not applicable.
        AppFlow.row(list, 1).findViewById(R.id.rb_absent).performClick();
        AppFlow.row(list, 2).findViewById(R.id.rb_na).performClick();
        saveButton(screen).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick(); // cancel: the marks stay
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(screen.isFinishing());

        saveAndSync(screen);

        AttendanceRecord record = SyncManager.getInstance().session.getAttendanceSaveData().get(0);
        assertEquals("synced", record.getSyncStatus());
        JsonObject held = lastHeld();
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), held.get("attendance_date").getAsString());
        assertEquals("1", held.get("class_id").getAsString());
        // In day-wise mode the upload maps each student id to a code: 1 for present, 0 for absent,
        // 3 for not applicable.
        assertEquals(JsonParser.parseString("{\"1001\":1,\"1003\":0,\"1004\":3}"), held.get("students"));
        assertFalse(held.get("lecture_wise").getAsBoolean());

        // Opening the list again reloads the saved record, so the marks come back and the button
        // shows synced and is disabled.
        screen.findViewById(R.id.btn_mark_attendance).performClick();
        assertEquals("synced", saveButton(screen).getText().toString());
        assertFalse(saveButton(screen).isEnabled());
        assertTrue(((RadioButton) AppFlow.row(list, 1).findViewById(R.id.rb_absent)).isChecked());
        assertTrue(((RadioButton) AppFlow.row(list, 2).findViewById(R.id.rb_na)).isChecked());
        assertTrue(((RadioButton) AppFlow.row(list, 0).findViewById(R.id.rb_present)).isChecked());
    }

    @Test
    public void aClassWithoutAnAccessibleSectionShowsSelectAValidSection() {
        Intent tile = AppFlow.openTile("WF_ATTENDANCE");
        // A class flagged as accessible while none of its sections is.
        SyncManager.getInstance().getClassMap().get("2").getSection().get(0).setHasAccess(0);
        AttendanceTeacherActivity screen = Robolectric.buildActivity(AttendanceTeacherActivity.class, tile).setup().get();
        select(screen.classSpinner, 1);
        screen.findViewById(R.id.btn_mark_attendance).performClick();
        assertEquals(screen.getString(R.string.select_valid_section), ShadowToast.getTextOfLatestToast());
        assertTrue(screen.students.isEmpty());
    }

    @Test
    public void withThePaidPlanAttendanceIsTakenPerLectureAndUploadedAsSuch() {
        // ATTENDANCE_TYPE 2 in the server settings switches the screen to per-lecture attendance,
        // with lecture and slot type spinners.
        server.getStore().obj("settings").addProperty("ATTENDANCE_TYPE", "2");
        AttendanceTeacherActivity screen = openAttendance();
        assertTrue(screen.lectureWise);
        select(screen.lectureSpinner, 1);
        select(screen.slotTypeSpinner, 2); // everyone not applicable: nothing to keep
        screen.findViewById(R.id.btn_mark_attendance).performClick();
        save(screen);
        // With every student not applicable, the save is refused with add_valid_attendance and
        // nothing is kept locally.
        assertEquals(screen.getString(R.string.add_valid_attendance), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertTrue(SyncManager.getInstance().session.getAttendanceSaveData().isEmpty());

        select(screen.slotTypeSpinner, 1); // everyone absent
        screen.findViewById(R.id.btn_mark_attendance).performClick();
        // Slot type 1 prefills every student with status 0, absent.
        assertEquals(0, screen.students.get(0).getAttendanceStatus());
        RecyclerView list = screen.findViewById(R.id.rv_mark_attendance);
        AppFlow.row(list, 0).findViewById(R.id.rb_present).performClick();
        AppFlow.row(list, 2).findViewById(R.id.rb_na).performClick();

        saveAndSync(screen);

        JsonObject held = lastHeld();
        assertTrue(held.get("lecture_wise").getAsBoolean());
        // Lecture spinner position 1 is uploaded as lecture id 2.
        assertEquals("2", held.get("lecture_id").getAsString());
        // Per-lecture uploads code not applicable as 2 rather than 3; row 1 keeps the prefilled
        // absent 0.
        assertEquals(JsonParser.parseString("{\"1001\":1,\"1003\":0,\"1004\":2}"), held.get("students"));
    }

    @Test
    public void aStudentsMonthShowsTheServersPresentAndAbsentDaysAndTheHolidays() {
        // A classes_id and section_id of 0 make the holiday apply to every class.
        server.getStore().list("holidays").add(JsonParser.parseString("{\"id\": \"9\", \"classes_id\": \"0\", \"section_id\": \"0\", "
                + "\"name\": \"Raksha Bandhan\", \"date\": \"2024-08-19 00:00:00\", \"end_date\": \"\", \"status\": \"1\", "
                + "\"updated_date\": \"2024-06-01 09:00:00\"}"));
        openAttendance();
        StudentListActivity students = Robolectric.buildActivity(StudentListActivity.class, AppFlow.openTile("WF_STUDENT")).setup().get();
        AppFlow.row(students.studentList, 0).findViewById(R.id.b_view_details_student).performClick();
        StudentDetailsActivity details = Robolectric.buildActivity(StudentDetailsActivity.class,
                shadowOf(students).getNextStartedActivity()).setup().get();
        details.attendanceButton.performClick();
        Intent next = shadowOf(details).getNextStartedActivity();
        AttendanceActivity month = Robolectric.buildActivity(AttendanceActivity.class, next).setup().get();
        // The first month loads in the background; loading turns false once its data is in.
        TestServer.waitFor(() -> !month.loading);

        showMonth(month, 2024, 8);
        assertEquals("1001", month.getSelectedStudent().getStudentId());
        assertEquals(1, month.presentCount);
        assertEquals(1, month.absentCount);
        assertEquals(2, month.holidayCount); // the 15th, and the 19th that has no end date
        // One background per marked day: 1 present + 1 absent + 2 holidays = 4 entries.
        assertEquals(4, month.calendarFragment.getBackgroundForDateTimeMap().size());

        showMonth(month, 2024, 10);
        assertEquals(0, month.presentCount + month.absentCount + month.holidayCount);
        // Switching student reloads the month in the background, so the holiday count is awaited
        // rather than read at once.
        select(month.studentSpinner, 1);
        TestServer.waitFor(() -> month.holidayCount == 5); // the class 2A break, the 30th to the 3rd
    }
}
