/*
 * When a student is picked in the results spinner, stores that student's id in ResultActivity's
 * static field and the index on the activity, then loads results. It also fills the
 * class-and-section label and the roll-number label, reading from SyncManager's class student list
 * at that index.
 */
package app.listeners;

import android.view.View;
import android.widget.AdapterView;

import com.fennevan.schoolgoa.Activities.ResultActivity;

import app.download.SyncManager;
import app.leave.Student;

public class ResultStudentListener implements AdapterView.OnItemSelectedListener {

    public final ResultActivity activity;

    public ResultStudentListener(ResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The student and the labels below both come from SyncManager's events list at this
        // index, which the spinner rows follow item for item.
        ResultActivity.studentId = SyncManager.getInstance().getClassStudents().get(position).getStudentId();
        // The index is kept on the activity so that the label lines below read the same student.
        activity.selectedPosition = position;
        activity.loadResults();
        // The label joins the class name and the section with one space, e.g. "8" and "B" give "8
        // B".
        activity.classLabel.setText(SyncManager.getInstance().getClassStudents().get(activity.selectedPosition).getClassName() + " " + SyncManager.getInstance().getClassStudents().get(activity.selectedPosition).getSection());
        activity.rollNoLabel.setText(SyncManager.getInstance().getClassStudents().get(activity.selectedPosition).getRollNo());

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
