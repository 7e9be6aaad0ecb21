/*
 * Shows one assignment, passed in the intent under "KEY_DATA": its title, an optional description,
 * its class name and a deadline with a due note. Each optional section is hidden rather than left
 * blank when its data is missing or unusable.
 */
package com.fennevan.schoolgoa.Activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennevan.school.teachers.R;

import app.dialogs.AppUtils;
import app.download.AppConstants;
import app.download.SyncManager;
import app.leave.Assignment;
import app.listeners.FullscreenBaseActivity;

import java.util.Date;

public class AssignmentDetailActivity extends FullscreenBaseActivity {

    public TextView titleText, descriptionText, classText, deadlineText, deadlineNoteText;
    public LinearLayout descriptionLayout, deadlineLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assignment_details);
        if (getSupportActionBar() != null) getSupportActionBar().setTitle(getString(R.string.s_details, getString(R.string.assignment)));
        titleText = findViewById(R.id.tv_title_assignment_details);
        descriptionText = findViewById(R.id.tv_description_assignment_details);
        classText = findViewById(R.id.tv_class_assignment_details);
        TextView subjectText = findViewById(R.id.tv_subject_assignment_details);
        deadlineText = findViewById(R.id.tv_deadline_assignment_details);
        descriptionLayout = findViewById(R.id.ll_description_assignment_details);
        deadlineLayout = findViewById(R.id.ll_deadline_assignment_details);
        deadlineNoteText = findViewById(R.id.tv_deadline_note_assignment_details);
        Assignment data = (Assignment) getIntent().getSerializableExtra("KEY_DATA");
        titleText.setText(data.getTitle());
        // The description section is shown only for a non-empty description.
        if (!TextUtils.isEmpty(data.getDescription())) {
            descriptionText.setText(data.getDescription());
            descriptionLayout.setVisibility(View.VISIBLE);
        } else {
            descriptionLayout.setVisibility(View.GONE);
        }

        // A class id that is missing from the class map shows the "general" label.
        if (SyncManager.getInstance().getClassMap().containsKey(data.getClassesId()))
            classText.setText(SyncManager.getInstance().getClassMap().get(data.getClassesId()).getName());
        else classText.setText(R.string.general);
        // An empty deadline, or one that does not parse with defaultDateTimeFormat, hides the
        // whole deadline section.
        if (!TextUtils.isEmpty(data.getDeadline())) {
            Date date = AppUtils.parseDate(data.getDeadline(), AppConstants.defaultDateTimeFormat);
            if (date == null) deadlineLayout.setVisibility(View.GONE);
            else {
                // The deadline is shown again in month-day-year form.
                deadlineText.setText(AppUtils.formatDate(date, AppConstants.monthDayYearFormat));
                deadlineLayout.setVisibility(View.VISIBLE);
                // A negative result marks the deadline as past due and colours the note; 0 shows
                // the due-today text.
                int diff = data.countDaysSince(date);
                if (diff < 0) {
                    deadlineNoteText.setText(getString(R.string.past_due_date));
                    // Only the past-due case sets a colour; other notes keep the colour set by the
                    // layout.
                    deadlineNoteText.setTextColor(getResources().getColor(R.color.colorDeadlinePast));
                } else {
                    if (diff == 0) deadlineNoteText.setText(getString(R.string.due_today));
                    else if (diff == 1)
                        deadlineNoteText.setText(getString(R.string.due_in_d_day, diff));
                    else deadlineNoteText.setText(getString(R.string.due_in_d_days, diff));
                }
            }
        } else deadlineLayout.setVisibility(View.GONE);
    }
}
