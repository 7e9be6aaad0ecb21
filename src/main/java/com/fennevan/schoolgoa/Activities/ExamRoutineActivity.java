/*
 * Shows exam routine documents. The session's stored list fills circulars at once, then a full
 * fetch from the API is handed to ExamRoutineCallback with this activity. The adapter wraps the
 * same circulars list, and refreshList only toggles the empty-state text, so code that changes the
 * list must also notify adapterHolder.
 */
package com.fennevan.schoolgoa.Activities;

import android.Manifest;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fennevan.school.teachers.R;

import app.adapters.ExamRoutineListAdapter;
import app.dialogs.AppUtils;
import app.download.SyncManager;
import app.leave.Circular;
import app.listeners.ExamRoutineCallback;
import app.listeners.PermissionBaseActivity;

import java.util.ArrayList;

/**
 * Lists the exam routine documents; each can be viewed in a dialog and its file downloaded, then
 * opened.
 */
public class ExamRoutineActivity extends PermissionBaseActivity {

    /**
     * Final because the adapter holds this instance; updates must change its contents in place.
     */
    public final ArrayList<Circular> circulars = new ArrayList<>();
    public ExamRoutineListAdapter adapterHolder;
    public TextView noDataText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_routine);
        if (getSupportActionBar() != null)
            getSupportActionBar().setTitle(R.string.exam_routine);
        noDataText = findViewById(R.id.tv_no_data_aer);
        noDataText.setText(getString(R.string.no_s_added_yet, getString(R.string.exam_routine)));
        RecyclerView routineList = findViewById(R.id.rv_exam_routine);
        routineList.setLayoutManager(new LinearLayoutManager(this));

        // The stored routine shows at once; ExamRoutineCallback replaces it with the fetched one.
        circulars.addAll(SyncManager.getInstance().session.getExamRoutineList());
        adapterHolder = new ExamRoutineListAdapter(circulars, this);
        routineList.setAdapter(adapterHolder);
        // Shows the empty message straight away when the stored routine is empty.
        refreshList();

        AppUtils.showProgress(this, null);
        // The callback replaces the whole stored list, so everything is asked for.
        SyncManager.getInstance().api
                .getExamRoutine(SyncManager.getInstance().getSettings().getToken(), "0000-00-00 00:00:00")
                .enqueue(new ExamRoutineCallback(this));
        // The permission request runs alongside the fetch rather than after it.
        requestPermissionsWithRationale(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                R.string.permission_for_documents);
    }

    /**
     * Visible only while circulars is empty; it does not redraw the list itself.
     */
    public void refreshList() {
        noDataText.setVisibility(circulars.size() > 0 ? View.GONE : View.VISIBLE);
    }
}
