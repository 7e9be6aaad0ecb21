/*
 * Turns a radio-button choice into a Student attendance status and then recolors the bound row
 * from the updated student. The adapter argument is accepted but not kept.
 */
package app.adapters;

import android.widget.RadioGroup;

import com.fennevan.school.teachers.R;

import app.download.AppConstants;
import app.leave.Student;

public class AttendanceCheckedListener implements RadioGroup.OnCheckedChangeListener {

    public final Student student;
    public final AttendanceAdapter.AttendanceViewHolder holder;

    public AttendanceCheckedListener(AttendanceAdapter adapter, Student student, AttendanceAdapter.AttendanceViewHolder holder) {
        this.student = student;
        this.holder = holder;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // The status is reset first, so an id matching none of the cases leaves it at -1.
        student.setAttendanceStatus(-1);
        switch (checkedId) {
            case R.id.rb_present:
                student.setAttendanceStatus(1);
                break;
            case R.id.rb_absent:
                student.setAttendanceStatus(0);
                break;
            case R.id.rb_na:
                // The na choice stores 2 when AppConstants reports an active subscription and 3
                // otherwise.
                int status = AppConstants.hasActiveSubscription() ? 2 : 3;
                student.setAttendanceStatus(status);
                break;
        }
        // The color is read back from the student rather than from checkedId, so row and model
        // cannot disagree.
        holder.setStatusColor(student.isPresent(), student.isNaOrLate());
    }
}
