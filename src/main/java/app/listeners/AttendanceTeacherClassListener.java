/*
 * Class spinner listener on the teacher attendance screen that loads the chosen class's sections,
 * resets the section spinner to its first row and clears the student list.
 */
package app.listeners;

import android.view.View;
import android.widget.AdapterView;

import com.fennevan.schoolgoa.Activities.AttendanceTeacherActivity;

public class AttendanceTeacherClassListener implements AdapterView.OnItemSelectedListener {

    public final AttendanceTeacherActivity activity;

    public AttendanceTeacherClassListener(AttendanceTeacherActivity attendanceTeacherActivity) {
        this.activity = attendanceTeacherActivity;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        activity.selectedClass = activity.classes.get(position);
        activity.loadSectionsForClass(activity.selectedClass);
        // The section is cleared first, so a class with no sections leaves selectedSection null;
        // otherwise the first section is picked to match setSelection(0).
        activity.selectedSection = null;
        activity.sectionAdapter.notifyDataSetChanged();
        activity.sectionSpinner.setSelection(0);
        if (activity.sections.size() > 0) {
            activity.selectedSection = activity.sections.get(0);
        }
        // Students shown for the previous class are cleared after the new section is set.
        activity.clearStudentList();
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
        //nothing to do
    }
}
