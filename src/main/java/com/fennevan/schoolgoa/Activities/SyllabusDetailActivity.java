package com.fennevan.schoolgoa.Activities;

import android.os.Bundle;
import android.widget.TextView;

import com.fennevan.school.teachers.R;

import app.download.SyncManager;
import app.leave.Syllabus;
import app.listeners.FullscreenBaseActivity;

/**
 * An activity to display syllabus details
 */
public class SyllabusDetailActivity extends FullscreenBaseActivity
{
    public TextView descriptionText,classText,sectionText,syllabusText,createdDateText,updatedDateText,titleText;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_syllabus_details);
        if (getSupportActionBar() != null)
            getSupportActionBar().setTitle(getString(R.string.s_details, getString(R.string.syllabus)));
        descriptionText= findViewById(R.id.tv_description_syllabus_dialog);
        classText= findViewById(R.id.tv_class_syllabus_dialog);
        sectionText= findViewById(R.id.tv_section_syllabus_dialog);
        syllabusText= findViewById(R.id.tv_syllabus_syllabus_details);
        createdDateText= findViewById(R.id.tv_created_date_syllabus_dialog);
        updatedDateText= findViewById(R.id.tv_updated_date_syllabus_dialog);
        titleText= findViewById(R.id.tv_title_syllabus_dialog);

        // Expects a Syllabus under "KEY_DATA"; without it the following calls throw.
        Syllabus data=(Syllabus) getIntent().getSerializableExtra("KEY_DATA");
        titleText.setText(data.getTitle());
        descriptionText.setText(data.getDescription());
        // The class id is turned into its display name through the class map; an unknown id has
        // no entry there and throws.
        classText.setText(SyncManager.getInstance().getClassMap().get(data.getClassName()).getName());
        syllabusText.setText(data.getSyllabus());
        sectionText.setText(data.getSection());
        createdDateText.setText(data.getCreatedDate());
        updatedDateText.setText(data.getUpdatedDate());


    }



}
