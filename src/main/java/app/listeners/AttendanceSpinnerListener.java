/*
 * Spinner listener on the attendance screen that loads attendance for the student at the chosen
 * position, for the activity's current month.
 */
package app.listeners;

import android.view.View;
import android.widget.AdapterView;

import com.fennevan.schoolgoa.Activities.AttendanceActivity;

import app.download.SyncManager;
import app.leave.Student;

public class AttendanceSpinnerListener implements AdapterView.OnItemSelectedListener {

    public final AttendanceActivity activity;

    public AttendanceSpinnerListener(AttendanceActivity attendanceActivity) {
        this.activity = attendanceActivity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The position is resolved through SyncManager's student list, not through the adapter.
        Student student = SyncManager.getInstance().getClassStudents().get(position);
        // The spinner rows must follow the same order as getClassStudents, and a position past its
        // end throws IndexOutOfBoundsException.
        activity.loadAttendance(student.getStudentId(), activity.month);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // nothing to do
    }
}
