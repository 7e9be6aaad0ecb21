/*
 * Stores the section picked in a spinner on the teacher attendance screen and clears the student
 * list, so students must be loaded again for that section.
 */
package app.listeners;

import android.view.View;
import android.widget.AdapterView;

import com.fennevan.schoolgoa.Activities.AttendanceTeacherActivity;

public class AttendanceTeacherSectionListener implements AdapterView.OnItemSelectedListener {

    public final AttendanceTeacherActivity activity;

    public AttendanceTeacherSectionListener(AttendanceTeacherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes activity.sections directly, so the spinner rows must line up with
        // that list.
        activity.selectedSection = activity.sections.get(position);
        activity.clearStudentList();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
