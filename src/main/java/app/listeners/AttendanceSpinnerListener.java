package app.listeners;

import android.view.View;
import android.widget.AdapterView;

import com.fennevan.schoolgoa.Activities.AttendanceActivity;

import app.util.StringUtils;
import app.leave.Student;

public class AttendanceSpinnerListener implements AdapterView.OnItemSelectedListener {

    public final AttendanceActivity activity;

    public AttendanceSpinnerListener(AttendanceActivity attendanceActivity) {
        this.activity = attendanceActivity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The position is resolved through StringUtils.itemAt, not through the adapter.
        Student student = (Student) StringUtils.itemAt(position);
        activity.loadAttendance(student.getStudentId(), activity.month);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // nothing to do
    }
}
