package app.adapters;

import android.content.Intent;
import android.view.View;

import com.fennevan.schoolgoa.Activities.StudentDetailsActivity;

import app.download.SyncManager;

/**
 * Opens student details for the row at a fixed position.
 */
public class StudentDetailsClickListener implements View.OnClickListener {

    public final StudentListAdapter adapter;
    public final int position;

    public StudentDetailsClickListener(StudentListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Intent i = new Intent(adapter.context, StudentDetailsActivity.class);
        // The id is read from SyncManager's class students, not the adapter's students, so both lists
        // must share the same order.
        i.putExtra("rollno", SyncManager.getInstance().getClassStudents().get(position).getStudentId());
        i.putExtra("position", position);

        adapter.context.startActivity(i);
    }
}
