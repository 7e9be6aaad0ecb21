/*
 * Lists syllabus records for one class at a time, with the class picked from a spinner. onCreate
 * starts a syllabus request handled by SyllabusLoadCallback, fills the spinner with the synced
 * class names, and binds the adapter to syllabusItems. filterSyllabusByClass reads the selected
 * spinner position, picks the class at the same index, copies the matching records from
 * SyncManager into syllabusItems, and toggles the no-data text. SyllabusSelectListener and the
 * static reloadSyllabus both run that same filter.
 */
package com.fennevan.schoolgoa.Activities;

import android.Manifest;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fennevan.school.teachers.R;

import app.dialogs.AppUtils;
import app.download.SyncManager;
import app.leave.ClassRoom;
import app.leave.Syllabus;
import app.adapters.SyllabusListAdapter;
import app.listeners.PermissionBaseActivity;
import app.listeners.SyllabusLoadCallback;
import app.listeners.SyllabusSelectListener;

import java.util.ArrayList;

/**
 * Handles the display of Syllabus
 */
public class SyllabusActivity extends PermissionBaseActivity {

    /**
     * The adapter is built on this same list, so filtering refills it in place rather than
     * replacing it.
     */
    public final ArrayList<Syllabus> syllabusItems = new ArrayList<>();
    public RecyclerView syllabusList;
    public SyllabusListAdapter syllabusAdapter;
    public Spinner classSpinner;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_syllabus);
        syllabusList = findViewById(R.id.rv_syllabus);
        classSpinner = findViewById(R.id.sp_class_syllabus);


        AppUtils.showProgress(this, null);
        SyncManager.getInstance().api.getSyllabus(SyncManager.getInstance().getSettings().getToken(), "2017-04-18 00:00:00")
                .enqueue(new SyllabusLoadCallback(this));

        // One class name per record, repeats included, so a spinner position is also an index
        // into the records.
        final ArrayList<String> classes = new ArrayList<>();
        for (int i=0;i<SyncManager.getInstance().getClasses().size();i++) {
               classes.add(SyncManager.getInstance().getClasses().get(i).getName());
        }

        // With no classes the spinner gets no adapter, and an error dialog appears whose OK button
        // closes the screen.
        if (classes.size()>0) {
            final ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<>(this, R.layout.spinner_item, classes);
            spinnerAdapter.setDropDownViewResource(R.layout.spinner_drop_down_item);
            classSpinner.setAdapter(spinnerAdapter);

            classSpinner.setOnItemSelectedListener(new SyllabusSelectListener(this));

        }
        else {
            AppUtils.showConfirmDialog(SyllabusActivity.this, getString(R.string.no_classes_assigned), R.string.error, R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            }, -1, null);
        }


        syllabusAdapter = new SyllabusListAdapter(syllabusItems, this);
        syllabusList.setAdapter(syllabusAdapter);
        
        // Runs before the request can answer; with no adapter set, the spinner reports -1 as its
        // selected position and the method returns early.
        filterSyllabusByClass();
        // Storage read and write permissions are requested with the syllabus rationale text.
        requestPermissionsWithRationale(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE}, R.string.permission_for_syllabus);
    }

    /**
     * Static entry point that reruns the filter on the given activity, so code holding only that
     * reference can refresh the list.
     */
    public static void reloadSyllabus(SyllabusActivity activity) {

        activity.filterSyllabusByClass();
    }

    /**
     * Maps the spinner position straight onto the record list, which the spinner lists in the
     * same order. An out-of-range or missing selection leaves the list untouched.
     */
    public final void filterSyllabusByClass() {
        // The position must lie from 0 to one less than the class count; e.g. position 2 with two
        // classes gives null.
        final ClassRoom classRoom = (classSpinner.getSelectedItemPosition() >= 0 && SyncManager.getInstance().getClasses().size() > classSpinner.getSelectedItemPosition()) ? SyncManager.getInstance().getClasses().get(classSpinner.getSelectedItemPosition()) : null;

        if (classRoom == null)
            return;

        final ArrayList<Syllabus> items = new ArrayList<>();
           for(int i=0;i<SyncManager.getInstance().getSyllabusList().size();i++){
               // A record is kept when its getClassName value equals the chosen class's id, not
               // its name.
               if( classRoom.getId().equals(SyncManager.getInstance().getSyllabusList().get(i).getClassName()))
                   items.add(SyncManager.getInstance().getSyllabusList().get(i));
           }

        // The adapter's subtitle is set to the class's display name.
        syllabusAdapter.subtitle = classRoom.getName();

        syllabusItems.clear();
        syllabusItems.addAll(items);
        syllabusAdapter.notifyDataSetChanged();

        // For an empty result, the no-data text is filled with a message formatted from the
        // syllabus and class strings.
        if (syllabusItems.size() > 0) {
            findViewById(R.id.tv_no_data_as).setVisibility(View.GONE);
        } else {
            findViewById(R.id.tv_no_data_as).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.tv_no_data_as)).setText(getString(R.string.no_s_for_selected_s, getString(R.string.syllabus), getString(R.string.Class)));
        }
    }



}
