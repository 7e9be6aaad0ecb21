/*
 * Reacts to a lecture being picked in a spinner on the teacher attendance screen. It stores the
 * chosen lecture on the activity, moves the slot-type spinner to match that lecture, and clears
 * the student list so rows from the earlier choice are not left on screen.
 */
package app.listeners;

import android.view.View;
import android.widget.AdapterView;

import com.fennevan.schoolgoa.Activities.AttendanceTeacherActivity;

public class AttendanceTeacherLectureListener implements AdapterView.OnItemSelectedListener {

    public final AttendanceTeacherActivity activity;

    public AttendanceTeacherLectureListener(AttendanceTeacherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes activity.lectures directly, so the spinner rows must follow that
        // list item for item.
        activity.selectedLecture = activity.lectures.get(position);
        // Only a slot type of 2 selects spinner position 2; any other value, such as 1 or 3,
        // selects position 0.
        activity.slotTypeSpinner.setSelection(activity.selectedLecture.getSlotType() != 1 && activity.selectedLecture.getSlotType() == 2 ? 2 : 0);
        activity.clearStudentList();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
