/*
 * Tests the student screens a teacher reaches from the dashboard against data placed in the
 * server's store. openDetails loads the teacher's students through the attendance screen, then
 * opens one student's details from the student list. Each button on the details screen is checked
 * by the intent it starts. Downloads are checked by comparing the bytes served at a URL with the
 * bytes of the file the screen hands to a chooser. The assignment tests build deadlines from the
 * device clock, so the due notes hold on any day the tests run.
 */
package com.fennevan.schoolgoa;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fennevan.school.teachers.R;
import com.fennevan.schoolgoa.Activities.AssignmentActivity;
import com.fennevan.schoolgoa.Activities.AssignmentDetailActivity;
import com.fennevan.schoolgoa.Activities.AttendanceActivity;
import com.fennevan.schoolgoa.Activities.HomeworkActivity;
import com.fennevan.schoolgoa.Activities.HomeworkViewActivity;
import com.fennevan.schoolgoa.Activities.ResultActivity;
import com.fennevan.schoolgoa.Activities.StudentDetailsActivity;
import com.fennevan.schoolgoa.Activities.StudentListActivity;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

import app.adapters.TabsPagerAdapter;
import app.dialogs.AppUtils;

/** Students: the list, a student's details, their homework and results, and a class's assignments. */
public class StudentsTest extends ServerTestCase {

    @Before
    public void setUp() {
        // Runs grantStorage before each test, because the homework and result tests save
        // downloaded files and then open them.
        grantStorage();
    }

    /** The attendance screen fetches the teacher's students; then the students tile lists them and a row opens its details. */
    private static StudentDetailsActivity openDetails(int row) {
        AttendanceTest.openAttendance();
        StudentListActivity students = Robolectric.buildActivity(StudentListActivity.class, AppFlow.openTile("WF_STUDENT")).setup().get();
        // row is a zero-based position in the student list. Row 2 is Kabir Shet, with roll number
        // 2, as the first test checks.
        AppFlow.row(students.studentList, row).findViewById(R.id.b_view_details_student).performClick();
        return Robolectric.buildActivity(StudentDetailsActivity.class, shadowOf(students).getNextStartedActivity()).setup().get();
    }

    private static Intent tap(StudentDetailsActivity details, View button) {
        button.performClick();
        // getNextStartedActivity removes the intent from the queue, so each tap sees only its own
        // intent. It returns null when the click started nothing, which the exam button check
        // relies on.
        return shadowOf(details).getNextStartedActivity();
    }

    /** Waits for the file the screen offers in a chooser after downloading it; returns that file. */
    private static File openedFile(Activity screen) {
        // peek leaves the intent queued while polling. The chooser wraps the real view intent in
        // EXTRA_INTENT, and the path of that intent's data URI is the downloaded file.
        TestServer.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent open = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        return new File(open.getData().getPath());
    }

    private static byte[] served(String url) throws Exception {
        // Reads the same URL straight from the server, so its bytes can be compared with the saved
        // file.
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    @Test
    public void theListOpensAStudentsDetailsWhoseButtonsOpenTheirScreensOrSayTheModuleIsOff() {
        // Removing WF_EXAM_ROUTINE from the server's modules turns the exam button into a "not
        // available" toast.
        server.getStore().obj("modules").remove("WF_EXAM_ROUTINE");
        StudentDetailsActivity details = openDetails(2);
        assertEquals("Kabir Shet", details.nameText.getText().toString());
        assertEquals("Class 1 A", details.classText.getText().toString());
        assertEquals("2", details.rollNoText.getText().toString());

        Intent homework = tap(details, details.homeworkButton);
        assertEquals(HomeworkActivity.class.getName(), homework.getComponent().getClassName());
        // For homework the studentId extra holds the student's own id, 2 here.
        assertEquals("2", homework.getStringExtra("studentId"));
        assertEquals(ResultActivity.class.getName(), tap(details, details.resultButton).getComponent().getClassName());
        assertEquals(AttendanceActivity.class.getName(), tap(details, details.attendanceButton).getComponent().getClassName());
        Intent assignments = tap(details, details.assignmentButton);
        assertEquals(AssignmentActivity.class.getName(), assignments.getComponent().getClassName());
        assertEquals("1", assignments.getStringExtra("studentId")); // the student's class

        // With the module off nothing is started, so tap returns null and only the toast appears.
        assertNull(tap(details, details.examButton));
        assertEquals("This feature not available", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theirHomeworkOfADateRangeListsTheServersHomeworkAndOpensItsFile() throws Exception {
        // Adds a second class 1 homework dated 2024-06-11, so it falls inside the range chosen
        // below, after the store's own one.
        server.getStore().list("homework").add(JsonParser.parseString("{\"id\": \"2\", \"class_id\": \"1\", \"section_id\": \"0\", " // all sections
                + "\"subject_id\": \"2\", \"opt_subject_id\": \"0\", \"description\": \"Write a letter\", \"created_date\": \"2024-06-11\", \"status\": 1}"));
        StudentDetailsActivity details = openDetails(0);
        HomeworkActivity screen = Robolectric.buildActivity(HomeworkActivity.class, tap(details, details.homeworkButton)).setup().get();
        // The first load ends when the progress dialog is cleared. With the default date range it
        // lists nothing.
        TestServer.waitFor(() -> AppUtils.progressDialog == null);
        assertEquals(0, screen.homeworkList.size());

        screen.startDateText.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months start at 0, so 5 is June, and the start date becomes 2024-06-01.
        picker.updateDate(2024, 5, 1);
        picker.getButton(Dialog.BUTTON_POSITIVE).performClick();
        // Idling delivers the date listener before the show button reads the chosen start date.
        shadowOf(Looper.getMainLooper()).idle();
        screen.showHomeworkButton.performClick();
        TestServer.waitFor(() -> screen.homeworkList.size() > 0);
        // Both homework in the range are listed, with the store's own first and the added one
        // second.
        assertEquals(2, screen.homeworkList.size());
        assertEquals("Learn tables 2 to 5", screen.homeworkList.get(0).getDescription());
        assertEquals("Write a letter", screen.homeworkList.get(1).getDescription());
        assertEquals("Mathematics", screen.homeworkList.get(0).getSubjectName());

        AppFlow.row(screen.homeworkRecyclerView, 0).findViewById(R.id.iv_view_homework).performClick();
        HomeworkViewActivity view = Robolectric.buildActivity(HomeworkViewActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        // The file label offers download_file first. After the download and the chooser it
        // switches to open_file.
        TextView file = view.findViewById(R.id.iv_pdf_ahv);
        assertEquals(view.getString(R.string.download_file), file.getText().toString());
        file.performClick();
        String url = screen.homeworkList.get(0).getFilePath();
        // The homework's file path is the URL it was downloaded from, so the two byte arrays must
        // match exactly.
        assertArrayEquals(served(url), Files.readAllBytes(openedFile(view).toPath()));
        assertEquals(view.getString(R.string.open_file), file.getText().toString());
    }

    @Test
    public void theirResultsShowATabPerExamWithTheMarksAnEmptyExamAndAReportToDownload() throws Exception {
        // A result row whose subject is "download" carries a report URL in exam_marks. Its tab
        // shows a download button for that URL in place of marks.
        String report = server.getUrl() + "files/report1001.pdf";
        // An exam whose result_data is empty still gets a tab of its own.
        server.getStore().list("results").add(JsonParser.parseString("{\"id\": \"2\", \"student_id\": \"1001\", \"exam_name\": \"Unit Test 2\", "
                + "\"result_data\": []}"));
        server.getStore().list("results").add(JsonParser.parseString("{\"id\": \"3\", \"student_id\": \"1001\", \"exam_name\": \"Term report\", "
                + "\"result_data\": [{\"subject\": \"download\", \"subject_id\": \"0\", \"exam_marks\": \"" + report + "\", "
                + "\"max_marks\": \"\", \"grade\": \"\", \"show_grade\": 0}]}"));
        AttendanceTest.openAttendance();
        ResultActivity screen = Robolectric.buildActivity(ResultActivity.class, AppFlow.openTile("WF_RESULT")).setup().get();
        TestServer.waitFor(() -> screen.viewPager.getAdapter() != null);
        assertEquals("Class 1 A", screen.classLabel.getText().toString());
        assertEquals("1", screen.rollNoLabel.getText().toString());
        TabsPagerAdapter tabs = (TabsPagerAdapter) screen.viewPager.getAdapter();
        // Three tabs in all: the store's Unit Test 1 and the two exams added above.
        assertEquals(3, tabs.getCount());
        assertEquals("Unit Test 1", tabs.getPageTitle(0).toString());

        // In the first tab, row 1 is Mathematics, whose exam1 column shows marks 20 and whose
        // exam2 column shows grade A.
        View maths = AppFlow.row((RecyclerView) tabs.getItem(0).getView().findViewById(R.id.rv_nutshell_fragment), 1);
        assertEquals("Mathematics", ((TextView) maths.findViewById(R.id.tv_subject_nutshell_row)).getText().toString());
        assertEquals("20", ((TextView) maths.findViewById(R.id.tv_exam1_nutshell_row)).getText().toString());
        assertEquals("A", ((TextView) maths.findViewById(R.id.tv_exam2_nutshell_row)).getText().toString());
        // The empty exam's list still has one row.
        assertEquals(1, ((RecyclerView) tabs.getItem(1).getView().findViewById(R.id.rv_nutshell_fragment)).getAdapter().getItemCount());

        // Selecting the last tab and idling lets the pager build that fragment's view before the
        // download button is looked up.
        screen.viewPager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment last = tabs.getItem(2);
        last.getView().findViewById(R.id.btn_download_fnr).performClick();
        assertArrayEquals(served(report), Files.readAllBytes(openedFile(screen).toPath()));
    }

    @Test
    public void twoClassesOfOneNameEachListTheirOwnAssignments() {
        // Adds a class with id 3 that has the same name, Class 1, with section C, and gives
        // teacher1 access to it. The class spinner then holds two entries named Class 1.
        server.getStore().list("classes").add(JsonParser.parseString("{\"id\": \"3\", \"name\": \"Class 1\", \"sections\":"
                + " [{\"section_id\": \"1\", \"section_name\": \"C\", \"subjects\": [], \"optional_subjects\": {}}]}"));
        server.getStore().user("teacher1").getAsJsonArray("access").add(JsonParser.parseString("{\"class_id\": \"3\", \"section_id\": \"1\"}"));
        server.getStore().list("assignments").add(JsonParser.parseString("{\"id\": \"9\", \"title\": \"Letters\", \"deadline\":"
                + " \"2024-06-20 00:00:00\", \"classes_id\": \"3\", \"status\": \"1\", \"updated_date\": \"2024-06-01 08:00:00\"}"));
        AssignmentActivity screen = Robolectric.buildActivity(AssignmentActivity.class, AppFlow.openTile("WF_ASSIGNMENTS")).setup().get();
        TestServer.waitFor(() -> AppUtils.progressDialog == null);
        // Position 2 is the new class. Only its assignment, Letters, appears, so assignments are
        // fetched by class id and not by the shared name.
        screen.classSpinner.setSelection(2);
        TestServer.waitFor(() -> screen.assignments.size() == 1 && screen.assignments.get(0).getTitle().equals("Letters"));
        assertEquals("Class 1", screen.classSpinner.getSelectedItem());
    }

    @Test
    public void aClassesAssignmentsListAndOpenWithTheirDeadlineNote() {
        // Deadlines come from the device clock so that the due notes stay right whatever day the
        // test runs. 86400000 ms is one day.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        String tomorrow = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 86400000L));
        String inThreeDays = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 3 * 86400000L));
        // Essay is given class id 2 and so is left out of the list. Class 1 then holds the store's
        // assignment plus Poem, Map and Model, four in all.
        for (String[] a : new String[][]{{"2", "Poem", today}, {"3", "Map", tomorrow}, {"4", "Model", inThreeDays}, {"5", "Essay", today}}) {
            server.getStore().list("assignments").add(JsonParser.parseString("{\"id\": \"" + a[0] + "\", \"title\": \"" + a[1]
                    + "\", \"deadline\": \"" + a[2] + " 00:00:00\", \"classes_id\": \"" + (a[1].equals("Essay") ? "2" : "1")
                    + "\", \"status\": \"1\", \"updated_date\": \"" + today + " 08:00:00\"}"));
        }
        ActivityController<AssignmentActivity> controller = Robolectric.buildActivity(AssignmentActivity.class, AppFlow.openTile("WF_ASSIGNMENTS")).setup();
        AssignmentActivity screen = controller.get();
        TestServer.waitFor(() -> screen.assignments.size() == 4);
        // The expected notes for rows 0 to 3 in list order: past due for the store's assignment,
        // due today for Poem, due in 1 day for Map and due in 3 days for Model.
        String[] notes = {screen.getString(R.string.past_due_date), screen.getString(R.string.due_today),
                screen.getString(R.string.due_in_d_day, 1), screen.getString(R.string.due_in_d_days, 3)};
        for (int i = 0; i < 4; i++) {
            if (i > 0) controller.pause().resume(); // back on the list
            AppFlow.row(screen.assignmentList, i).performClick();
            AssignmentDetailActivity detail = Robolectric.buildActivity(AssignmentDetailActivity.class,
                    shadowOf(screen).getNextStartedActivity()).setup().get();
            assertEquals(screen.assignments.get(i).getTitle(), detail.titleText.getText().toString());
            assertEquals("Class 1", detail.classText.getText().toString());
            assertEquals(notes[i], detail.deadlineNoteText.getText().toString());
        }
        // Row 0, the past-due assignment from the store, shows its 2024-06-20 deadline as Jun 20,
        // 2024.
        assertEquals("Jun 20, 2024", ((TextView) AppFlow.row(screen.assignmentList, 0).findViewById(R.id.tv_deadline_ras)).getText().toString());
    }
}
