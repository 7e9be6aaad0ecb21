/*
 * Builds a leave-application form from the logged-in user's leave settings and submits it through
 * the sync manager's API. onCreate reads the settings first and closes with an error dialog if
 * they are absent. Otherwise it fills the type, duration and half-day spinners, sets both dates to
 * today and wires the listeners. Spinner positions map back to the settings lists by index, so the
 * adapters keep the same order as getTypes and getDuration. Saving requires a reason, shows
 * progress and hands the response to ApplyLeaveCallback.
 */
package com.fennevan.schoolgoa.Activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.fennevan.school.teachers.R;

import app.dialogs.AppUtils;
import app.download.AppConstants;
import app.download.SyncManager;
import app.leave.LeaveConfig;
import app.listeners.ApplyLeaveCallback;
import app.listeners.FullscreenBaseActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ApplyLeaveActivity extends FullscreenBaseActivity {
    public Spinner typeSpinner, durationSpinner, halfDaySpinner;
    public EditText descriptionInput;
    public TextView startDateText, endDateText;
    /**
     * Read once in onCreate; the duration listener and the save button index into its type and
     * duration lists.
     */
    public LeaveConfig leaveOptions;
    public View halfDayLayout;

    @Override
    public void onCreate(Bundle oldData) {
        super.onCreate(oldData);
        setContentView(R.layout.activity_apply_leave);
        leaveOptions = SyncManager.getInstance().session.getUserLoginData().getLeaveSettings();
        // Returning here leaves the views unbound and no listeners set, so the error dialog is the
        // only way out.
        if (leaveOptions == null) {
            AppUtils.showDialogWithDismissListener(this, getString(R.string.some_error_occured_performing_this_operation_s, "101"), R.string.error, R.string.ok, -1, dialog -> finish());
            return;
        }
        List<String> types = new ArrayList<>();
        List<LeaveConfig.LeaveType> typeList = leaveOptions.getTypes();
        // Names are added in list order, so spinner position i always refers to typeList.get(i).
        for (int i = 0; i < typeList.size(); i++) types.add(typeList.get(i).getName());
        List<String> options = new ArrayList<>();
        for (int i = 0; i < leaveOptions.getDuration().size(); i++)
            options.add(leaveOptions.getDuration().get(i).getName());

        ArrayAdapter<String> typeAadapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, types);
        ArrayAdapter<String> optionAadapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, options);
        // The half-day choices come from resources; the submit step sends position 0 as "forenoon"
        // and any other position as "afternoon".
        String[] halfDaySlots = getResources().getStringArray(R.array.half_day_leave_slots);
        ArrayAdapter<String> halfDayAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, Arrays.asList(halfDaySlots));
        typeAadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        optionAadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        halfDayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        typeSpinner = findViewById(R.id.sp_type_aal);
        durationSpinner = findViewById(R.id.sp_duration_aal);
        halfDaySpinner = findViewById(R.id.sp_h_duration_aal);
        halfDayLayout = findViewById(R.id.lyt_h_duration_aal);
        startDateText = findViewById(R.id.tv_start_date_aal);

        endDateText = findViewById(R.id.tv_end_date_aal);
        descriptionInput = findViewById(R.id.et_description_aal);

        //Assign adapters to spinners
        typeSpinner.setAdapter(typeAadapter);
        durationSpinner.setAdapter(optionAadapter);
        halfDaySpinner.setAdapter(halfDayAdapter);

        durationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                LeaveConfig.LeaveOption selected = leaveOptions.getDuration().get(durationSpinner.getSelectedItemPosition());
                // The half-day row is shown only when the chosen duration's code matches
                // "half_day" ignoring case, so "HALF_DAY" also shows it.
                halfDayLayout.setVisibility(selected.getCode().equalsIgnoreCase("half_day") ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // Both dates start at today, so the end date is not before the start until the user
        // changes one.
        startDateText.setText(AppUtils.formatDate(new Date(), AppConstants.dayMonthYearFormat));
        endDateText.setText(startDateText.getText().toString());
        findViewById(R.id.btn_save_aal).setOnClickListener((View v) -> {
                    String message = null;
                    // The reason is the only field checked, and isEmpty does not trim, so a reason
                    // of only spaces passes.
                    if (TextUtils.isEmpty(descriptionInput.getText().toString())) {
                        message = getString(R.string.invalid_reason);
                    }

                    if (!TextUtils.isEmpty(message)) {
                        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
                    }
                    if (TextUtils.isEmpty(message)) {
                        AppUtils.showProgress(this, getString(R.string.applying_leave_));
                        // Type and duration ids are looked up by spinner position, both dates go
                        // from display format to API format, and the half-day slot is sent
                        // whatever duration is chosen.
                        SyncManager.getInstance().api.addLeave(leaveOptions.getTypes().get(typeSpinner.getSelectedItemPosition()).getId(),
                                leaveOptions.getDuration().get(durationSpinner.getSelectedItemPosition()).getId(),
                                AppUtils.toApiDate(startDateText.getText().toString()), AppUtils.toApiDate(endDateText.getText().toString()),
                                halfDaySpinner.getSelectedItemPosition() == 0 ? "forenoon" : "afternoon", descriptionInput.getText().toString())
                                .enqueue(new ApplyLeaveCallback(this));
                    }
                }
        );
        startDateText.setOnClickListener((View view) -> {
            TextView dateView = (TextView) view;
            // The callback reads both dates back from the text views and pulls the end up to the
            // start when it falls earlier. For example, with the end on the 5th, a start of the
            // 10th sets the end to the 10th.
            showDatePickerWithListener(dateView, null, Calendar.getInstance(), (Calendar calendar) -> {
                Date startDate = AppUtils.parseDate(startDateText.getText().toString(), AppConstants.dayMonthYearFormat);
                Date endDate = AppUtils.parseDate(endDateText.getText().toString(), AppConstants.dayMonthYearFormat);
                if (endDate.before(startDate)) endDateText.setText(AppUtils.formatDate(startDate, AppConstants.dayMonthYearFormat));
            });
        });
        endDateText.setOnClickListener((View view) -> {
            TextView dateView = (TextView) view;
            // The end picker's minimum is the start date, or no minimum when the start text does
            // not parse.
            Date startDate = AppUtils.parseDate(startDateText.getText().toString(), AppConstants.dayMonthYearFormat);
            Calendar minDate = null;
            if (startDate != null) {
                minDate = Calendar.getInstance();
                minDate.setTime(startDate);
            }
            showDatePicker(dateView, minDate);
        });

    }
}
