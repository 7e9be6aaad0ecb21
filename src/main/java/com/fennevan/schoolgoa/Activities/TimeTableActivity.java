/*
 * Lets the user pick a class student from a spinner and shows the time table for that student's
 * class and section. fetchTimeTable shows progress, takes the class and section ids of the student
 * at the selected position, and requests the class routine. On success, the routine's day list
 * goes through showTimeTable to displayTimeTableEntries, which swaps a TimeTableFragment into the
 * container or shows the no-data text instead.
 */
package com.fennevan.schoolgoa.Activities;

import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.fennevan.school.teachers.R;

import app.dialogs.AppUtils;
import app.download.DataFetchCallback;
import app.download.SyncManager;
import app.fragments.TimeTableFragment;
import app.leave.Routine;
import app.listeners.TimeTableSpinnerListener;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;

/**
 * Displays student specific periods
 */
public class TimeTableActivity extends AppCompatActivity {

    public Spinner studentSpinner;
    public ViewGroup timeTableContainer;

    /**
     * Forwards a raw list to displayTimeTableEntries, which treats it as routine days without any
     * checked conversion.
     */
    public static void showTimeTable(TimeTableActivity activity, ArrayList list) {
        activity.displayTimeTableEntries(list);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time_table);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
         getSupportActionBar().setTitle(getString(R.string.time_table));

        timeTableContainer = findViewById(R.id.ll_data_att);
        studentSpinner = findViewById(R.id.sp_student_att);
        // Names are added in list order, so a spinner position is also an index into the class
        // students.
        ArrayList students=new ArrayList();
        for(int i=0;i<SyncManager.getInstance().getClassStudents().size();i++){
            students.add(SyncManager.getInstance().getClassStudents().get(i).getFullName());
        }
    final ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<>(this, R.layout.spinner_item, students);
        spinnerAdapter.setDropDownViewResource(R.layout.spinner_drop_down_item);
        studentSpinner.setAdapter(spinnerAdapter);

        studentSpinner.setOnItemSelectedListener(new TimeTableSpinnerListener(this));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            Log.d("", "home pressed");
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    public void fetchTimeTable() {
        AppUtils.showProgress(this, getString(R.string.fetching_data));
        SyncManager syncManager = SyncManager.getInstance();

        SyncManager.DataCallback callback = new SyncManager.DataCallback() {
            @Override
            public void onSuccess(Object object) {
                // The result is cast to Routine, and progress is hidden before the entries are
                // drawn.
                Routine routine = (Routine)object;
                AppUtils.hideProgress();
                showTimeTable(TimeTableActivity.this, routine.getData());
            }

            @Override
            public void onError(String message) {
                // A failure hides the progress and shows the shared error dialog.
                AppUtils.hideProgress();
                AppUtils.showErrorDialog(TimeTableActivity.this, true);
            }
        };
        // The selected spinner position is used as an index into the students; with nothing
        // selected the position is -1 and the lookup throws.
        String cid = SyncManager.getInstance().getClassStudents().get(studentSpinner.getSelectedItemPosition()).getClassesId();
        String sectionId = SyncManager.getInstance().getClassStudents().get(studentSpinner.getSelectedItemPosition()).getSectionId();
        // DataFetchCallback wraps the callback above together with the sync manager. The routine
        // is fetched by class and section, so students who share both get the same table.
        syncManager.api.getClassRoutine("0000-00-00 00:00:00",cid,sectionId).enqueue(new DataFetchCallback(syncManager, callback));

    }

    public final void displayTimeTableEntries(ArrayList<Routine.RoutineDay> days) {
        // A null or empty day list hides the container and shows the no-data text instead.
        if (days != null && days.size() > 0) {
            findViewById(R.id.tv_no_data_att).setVisibility(View.GONE);
            timeTableContainer.setVisibility(View.VISIBLE);
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            int containerId = timeTableContainer.getId();
            TimeTableFragment fragment = new TimeTableFragment(days);
            // The check comes after the transaction starts but before replace, so a container
            // without an id throws before anything is queued.
            if (containerId == 0) {
                throw new IllegalArgumentException("Must use non-zero containerViewId");
            }
            // replaces the fragment shown in the container
            fragmentTransaction.replace(containerId, fragment, "tag");
            // commit schedules the transaction to run later on the main thread rather than at
            // once.
            fragmentTransaction.commit();
        } else {
            timeTableContainer.setVisibility(View.GONE);
            findViewById(R.id.tv_no_data_att).setVisibility(View.VISIBLE);
        }
    }


}
