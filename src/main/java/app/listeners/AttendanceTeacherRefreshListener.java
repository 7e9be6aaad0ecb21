/*
 * Clears the teacher attendance screen's student list whenever an item is picked in the spinner
 * this listener is attached to, so students must be loaded again for the new choice.
 */
package app.listeners;

import android.view.View;
import android.widget.AdapterView;

import com.fennevan.schoolgoa.Activities.AttendanceTeacherActivity;

public class AttendanceTeacherRefreshListener implements AdapterView.OnItemSelectedListener {

    public final AttendanceTeacherActivity activity;

    public AttendanceTeacherRefreshListener(AttendanceTeacherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        activity.clearStudentList();
    }

    /**
     * Nothing is cleared when the selection disappears.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
