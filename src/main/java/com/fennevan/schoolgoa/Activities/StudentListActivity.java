/*
 * Shows the class students held by SyncManager in a vertical RecyclerView, or a no-data message
 * when there are none.
 */
package com.fennevan.schoolgoa.Activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fennevan.school.teachers.R;

import app.adapters.StudentListAdapter;
import app.download.SyncManager;
import app.listeners.FullscreenBaseActivity;

import androidx.recyclerview.widget.DefaultItemAnimator;

/**
 * An activity to display student list to teacher
 */
public class StudentListActivity extends FullscreenBaseActivity {
    public StudentListAdapter studentAdapter;
    public RecyclerView studentList;
    public TextView noDataText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_list);
        studentList= findViewById(R.id.rvStudentList);
        noDataText= findViewById(R.id.tv_no_data_asl);

        // With no list loaded the adapter is never built, so studentAdapter stays null and the
        // RecyclerView gets no adapter.
        if(SyncManager.getInstance().getClassStudents()!=null) {
            studentAdapter = new StudentListAdapter(SyncManager.getInstance().getClassStudents(), this);
            RecyclerView.LayoutManager studentlayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
            studentList.setLayoutManager(studentlayoutManager);
            studentList.setItemAnimator(new DefaultItemAnimator());
            studentList.setAdapter(studentAdapter);
        }
        // The message is hidden only when an adapter exists and holds at least one row; a null
        // list and an empty list, e.g. zero students, both leave it visible.
        noDataText.setVisibility(studentAdapter!=null&&studentAdapter.getItemCount()>0?View.GONE:View.VISIBLE);

    }
}
