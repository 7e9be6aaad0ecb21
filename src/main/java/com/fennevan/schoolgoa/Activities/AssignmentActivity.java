/*
 * Lists the assignments of a selected class from the sync manager's cache and fetches newer
 * assignments from the API. The class spinner is filled from getClasses in order, and
 * loadAssignmentsForSelectedClass filters the cached assignments by the selected class id into the
 * list the adapter shows. The cached list appears first. A request carrying the session's last
 * assignment update time then goes to AssignmentsCallback, and the static reloadAssignments lets
 * other code rerun the filter.
 */
package com.fennevan.schoolgoa.Activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fennevan.school.teachers.R;

import app.adapters.AssignmentAdapter;
import app.dialogs.AppUtils;
import app.download.AppConstants;
import app.download.SyncManager;
import app.leave.Assignment;
import app.leave.ClassRoom;
import app.listeners.AssignmentSpinnerListener;
import app.listeners.AssignmentsCallback;
import app.listeners.PermissionBaseActivity;

import java.util.ArrayList;
import java.util.Date;

public class AssignmentActivity extends PermissionBaseActivity {

    public RecyclerView assignmentList;
    /**
     * The adapter is built on this same list, so it is changed in place rather than replaced.
     */
    public ArrayList<Assignment> assignments = new ArrayList<>();
    public Spinner classSpinner;
    public AssignmentAdapter adapter;
    /**
     * Compared with class ids to preselect a class; null when the intent has no such extra.
     */
    public String studentId = "";

    public static void reloadAssignments(AssignmentActivity activity) {
        activity.loadAssignmentsForSelectedClass();
    }

    @Override
    public void onCreate(Bundle b) {
        super.onCreate(b);
        setContentView(R.layout.activity_assignment);
        studentId = getIntent().getStringExtra("studentId");
        assignmentList = findViewById(R.id.rv_assignment);
        classSpinner = findViewById(R.id.sp_class_assignment);
        // One class name per record, repeats included, so loadAssignmentsForSelectedClass can use
        // the spinner position as an index into records.
        ArrayList<String> classes = new ArrayList<>();
        for (int i = 0; i < SyncManager.getInstance().getClasses().size(); i++) {
                classes.add(SyncManager.getInstance().getClasses().get(i).getName());
        }
        // With no classes, the dialog finishes the screen from its dismiss listener, while the
        // setup below still runs.
        if (classes.size() <= 0) {
            AppUtils.showDialogWithDismissListener(this, getString(R.string.no_classes_assigned), R.string.error, R.string.ok, -1, dialogInterface -> finish());

        } else {
            ArrayAdapter<String> classAdapter = new ArrayAdapter<>(this, R.layout.spinner_item, classes);
            classAdapter.setDropDownViewResource(R.layout.spinner_drop_down_item);
            classSpinner.setAdapter(classAdapter);
            classSpinner.setOnItemSelectedListener(new AssignmentSpinnerListener(this));
            // The loop does not stop at a match, so if several classes share the id, the last one
            // is selected.
            for (int i = 0; i < SyncManager.getInstance().getClasses().size(); i++) {
                if (studentId != null && SyncManager.getInstance().getClasses().get(i).getId().equals(studentId))
                    classSpinner.setSelection(i);
            }
        }
        adapter = new AssignmentAdapter(assignments, this);
        assignmentList.setAdapter(adapter);
        loadAssignmentsForSelectedClass();
        AppUtils.showProgress(this, null);
        // The session's stored assignment update time is formatted with dateTimeFormat and sent
        // with the settings token.
        String timestamp = AppUtils.formatDate(new Date(SyncManager.getInstance().session.getAssignmentUpdatedDate()), AppConstants.dateTimeFormat);
        SyncManager.getInstance().api.getAssignments(SyncManager.getInstance().getSettings().getToken(), timestamp).enqueue(new AssignmentsCallback(this));
        requestPermissionsWithRationale(new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"}, R.string.permission_for_assignment);

    }

    public final void loadAssignmentsForSelectedClass() {
        // The bounds check covers position -1, when nothing is selected, and positions past the
        // class list; in both cases nothing changes.
        ClassRoom selected = classSpinner.getSelectedItemPosition() >= 0 && SyncManager.getInstance().getClasses().size() > classSpinner.getSelectedItemPosition() ? SyncManager.getInstance().getClasses().get(classSpinner.getSelectedItemPosition()) : null;
        if (selected != null) {
            ArrayList<Assignment> assignments = new ArrayList<>();
            for (int i = 0; i < SyncManager.getInstance().getAssignments().size(); i++)
                if (selected.getId().equals(SyncManager.getInstance().getAssignments().get(i).getClassesId()))
                    assignments.add(SyncManager.getInstance().getAssignments().get(i));
            // The adapter is given the class name to show beside the filtered assignments.
            adapter.className = selected.getName();
            // Clearing and refilling the shared list keeps the adapter's reference valid, so
            // notifyDataSetChanged shows the new rows.
            this.assignments.clear();
            this.assignments.addAll(assignments);
            adapter.notifyDataSetChanged();
            // An empty result shows the no-data text, which names assignments and class as what is
            // missing.
            if (this.assignments.size() > 0) findViewById(R.id.tv_no_data_aa).setVisibility(View.GONE);
            else {
                findViewById(R.id.tv_no_data_aa).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.tv_no_data_aa)).setText(getString(R.string.no_s_for_selected_s, getString(R.string.assignment), getString(R.string.Class)));
            }
        }
    }
}
