/*
 * Lists a teacher's homeworks from the shared SyncManager session, showing either those created on
 * one picked date or all of them sorted by the spinner choice. onCreate wires the toolbar, date
 * picker, switch, spinner and adapter but loads no list; the first load comes from onPostResume
 * through updateFilterVisibility. Every reload goes through loadHomeworks, which refills
 * SyncManager.pendingItems and copies it into homeworkList, the list instance the adapter was
 * built on. Picking a date only updates selectedDate and its label, and the list catches up when
 * the search button is pressed. removeHomework marks a homework pending in SyncManager and
 * reloads.
 */
package com.fennevan.schoolgoa.Activities;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fennevan.school.teachers.R;

import app.adapters.HomeworkAdapter;
import app.dialogs.AppUtils;
import app.download.AppConstants;
import app.download.SyncManager;
import app.leave.Homework;
import app.listeners.HomeworkTeacherDialogListener;
import app.listeners.HomeworkTeacherSpinnerListener;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

public class HomeworkTeacherActivity extends AppCompatActivity{

    public RecyclerView recyclerView;

    public Toolbar toolbar;
    /**
     * Built once in onCreate around homeworkList, so it shows whatever that list holds after
     * notifyDataSetChanged is called.
     */
    public HomeworkAdapter homeworkAdapter;
    public ViewGroup searchPanel;
    public ViewGroup sortPanel;

    public TextView dateLabel;
    public Switch allSwitch;
    public Spinner sortSpinner;

    public LinearLayout emptyView;
    /**
     * Today's date, taken once in onCreate and never updated later; the date picker always opens
     * on it.
     */
    public int currentYear;
    public int currentMonth;
    public int currentDay;
    /**
     * Date picked by the user, formatted with AppConstants.dayMonthYearFormat; it filters by
     * creation date and is handed to AddHomeWorkActivity.
     */
    public String selectedDate="";
    public Calendar calendar;

    /**
     * The adapter holds this exact instance, so it is only cleared and refilled, never reassigned;
     * assigning a new list would leave the adapter showing stale rows.
     */
    public ArrayList<Homework> homeworkList = new ArrayList<>();

    /**
     * Static entry point that re-applies the panel state and reloads the list for a caller holding
     * the activity.
     */
    public static void refresh(HomeworkTeacherActivity activity) {
        activity.updateFilterVisibility();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homework_teacher);
        toolbar = findViewById(R.id.tb_teacher_homework);
        setSupportActionBar(toolbar);
        // The standard title set here is hidden once the display options are reduced to the custom
        // view, whose own title text is set two lines below.
        setTitle(getString(R.string.add_s, SyncManager.getInstance().getHomeworkTitle()));
        getSupportActionBar().setCustomView(R.layout.custom_toolbar_layout);
        ((TextView) getSupportActionBar().getCustomView().findViewById(R.id.tv_tb_title)).setText(R.string.homework);
        getSupportActionBar().getCustomView().findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // show the custom toolbar view
        getSupportActionBar().setDisplayOptions(androidx.appcompat.app.ActionBar.DISPLAY_SHOW_CUSTOM);
        recyclerView = findViewById(R.id.rv_homework_list_teacher);
        // The list does not follow date changes by itself; this button reloads it for the current
        // selectedDate.
        findViewById(R.id.btn_search_ht).setOnClickListener(v -> {
            loadHomeworks();
        });
        dateLabel = findViewById(R.id.tv_date_homework_teacher);
        allSwitch = findViewById(R.id.sw_all_aht);
        searchPanel = findViewById(R.id.lyt_search_aht);
        sortPanel = findViewById(R.id.lyt_sort_aht);
        sortSpinner = findViewById(R.id.sp_sort_aht);
        // showDialog(999) is answered by onCreateDialog, which builds the date picker for that id.
        dateLabel.setOnClickListener(v -> showDialog(999));
        Button addButton = getSupportActionBar().getCustomView().findViewById(R.id.btn_tb_add);
        addButton.setText(R.string.add);
        addButton.setOnClickListener(v -> {
                Intent intent = new Intent(HomeworkTeacherActivity.this, AddHomeWorkActivity.class);
                // Marks the add screen as not view-only and hands it the currently picked date.
                intent.putExtra("KEY_HOMEWORK_IS_VIEW", false);
                intent.putExtra("KEY_HOMEWORK_DATE", selectedDate);
                startActivity(intent);
        });
        emptyView = findViewById(R.id.ll_no_hw_added);
        calendar = Calendar.getInstance();
        currentYear = calendar.get(Calendar.YEAR);
        currentMonth = calendar.get(Calendar.MONTH);
        currentDay = calendar.get(Calendar.DAY_OF_MONTH);
        // dateLabel must already be looked up above because setSelectedDate writes into it; the
        // selection starts at today.
        setSelectedDate(currentYear, currentMonth, currentDay);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this,
            android.R.layout.simple_spinner_item,
            getResources().getStringArray(R.array.hw_sorting_options));
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sortSpinner.setAdapter(adapter);
        // Position 0 is the due-date sort in loadHomeworks, so that is the default order once the
        // all switch is turned on.
        sortSpinner.setSelection(0);
        sortSpinner.setOnItemSelectedListener(new HomeworkTeacherSpinnerListener(this));
        // Set before the listener is attached, so no reload runs here while homeworkAdapter is
        // still null.
        allSwitch.setChecked(false);
        allSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> updateFilterVisibility());
        homeworkAdapter = new HomeworkAdapter(
                homeworkList,
                (key, data) -> {
                switch (key) {
                    case "delete":
                        // Deletion is only offered while the entry is not syncing; otherwise an
                        // error dialog with a single OK button and no action is shown.
                        if (data.isNotSyncing()) {
                            AppUtils.showConfirmDialog(
                                    HomeworkTeacherActivity.this,
                                    getString(R.string.delete_confirmation_s,
                                            SyncManager.getInstance()
                                            .getHomeworkTitle()
                                            .toLowerCase()), R.string.confirm, R.string.yes,

                                    new HomeworkTeacherDialogListener(HomeworkTeacherActivity.this, data),
                                    R.string.no, null);
                        } else {
                            AppUtils.showConfirmDialog(HomeworkTeacherActivity.this,
                                    getString(R.string.cannot_delete_s_while_syncing,
                                            SyncManager.getInstance().getHomeworkTitle().toLowerCase()),
                                    R.string.error, R.string.ok, null, -1, null);
                        }
                        break;
                    case "view":
                        Intent intent = new Intent(HomeworkTeacherActivity.this,
                                HomeworkViewActivity.class);
                        intent.putExtra("KEY_HOMEWORK_IS_VIEW", true);
                        // The view screen looks the homework up again by this special id instead
                        // of receiving the object.
                        intent.putExtra("KEY_HOMEWORK_SID", data.getSpecialId());
                        startActivity(intent);
                        break;
                }
            },
            HomeworkTeacherActivity.this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(homeworkAdapter);
    }

    /**
     * Only stores the picked date and updates the label; the list is not reloaded here.
     */
    public DatePickerDialog.OnDateSetListener dateSetListener =
        (view, year, month, day) -> setSelectedDate(year, month, day);

    /**
     * Rebuilds homeworkList from the session's homeworks, always leaving out entries with status
     * 0. pendingItems is shared SyncManager state and is cleared and refilled on every call.
     */
    public final void loadHomeworks() {
        homeworkList.clear();
        ArrayList<Homework> list;
        // Switch on collects every homework with a set status and sorts it; switch off keeps only
        // those created on selectedDate, in session order with no sort.
        if (allSwitch.isChecked()) {
            SyncManager syncManager = SyncManager.getInstance();
            syncManager.pendingItems.clear();
            // collect every homework whose status is set
            for (int i = 0; i < syncManager.session.getHomeworkData().size(); i++) {
                if (syncManager.session.getHomeworkData().get(i).getStatus() != 0) {
                    Homework homework = syncManager.session.getHomeworkData().get(i);
                    syncManager.pendingItems.add(homework);
                }
            }
            // list aliases pendingItems, so the sort below reorders the shared SyncManager list in
            // place.
            list = syncManager.pendingItems;
            // Position 1 sorts ascending on created dates, compared as dates.
            if (sortSpinner.getSelectedItemPosition() == 1) {
                // Lists with zero or one entry skip sorting, so no date is parsed for them.
                if (list.size() > 1) {
                    Collections.sort(list, (object1, object2) -> AppUtils.parseDate(
                        object1.getCreatedDate(), AppConstants.dayMonthYearFormat).compareTo(
                        AppUtils.parseDate(object2.getCreatedDate(),
                        AppConstants.dayMonthYearFormat)));
                }
            } else if (sortSpinner.getSelectedItemPosition() == 0) {
                if (list.size() > 1) {
                    Collections.sort(list, (object1, object2) -> (AppUtils.isEmptyDate(object1.getDueDate()) ? AppConstants.maxDate : AppUtils.parseDate(object1.getDueDate(), AppConstants.defaultDateFormat))
                        .compareTo(AppUtils.isEmptyDate(object2.getDueDate()) ? AppConstants.maxDate :
                            AppUtils.parseDate(object2.getDueDate(), AppConstants.defaultDateFormat)));
                }
            }

        } else {
            SyncManager syncManager = SyncManager.getInstance();
            String date = selectedDate;
            syncManager.pendingItems.clear();
            // collect the homeworks of the selected date whose status is set
            for (int i = 0; i < syncManager.session.getHomeworkData().size(); i++) {
                // isCreatedOn receives the same formatted string that dateLabel shows.
                if (syncManager.session.getHomeworkData().get(i).isCreatedOn(date)
                        && syncManager.session.getHomeworkData().get(i).getStatus() != 0) {
                    Homework homework = syncManager.session.getHomeworkData().get(i);
                    syncManager.pendingItems.add(homework);
                }
            }
            list = syncManager.pendingItems;
        }
        // homeworkList gets its own copy of the references, so the adapter does not read
        // pendingItems directly.
        homeworkList.addAll(list);
        // An empty result shows the no-homework view instead of a blank list.
        if (homeworkList.size() <= 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
            // notify the adapter that the data changed
            homeworkAdapter.notifyDataSetChanged();
    }

    @Override
    public Dialog onCreateDialog(int id) {
        // 999 is the id used by the date label's click; any other id goes to the default handling.
        if (id == 999) {
            DatePickerDialog datePickerDialog =
                    new DatePickerDialog(this, dateSetListener, currentYear, currentMonth, currentDay);
            // The upper limit is the moment the picker is built, so future dates cannot be chosen.
            datePickerDialog.getDatePicker().setMaxDate(Calendar.getInstance().getTimeInMillis());
            return datePickerDialog;
        }
        return super.onCreateDialog(id);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item finishes the activity, and the event still reaches the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPostResume() {
        super.onPostResume();
        // Each return to the screen rebuilds the list from the current session; this is also the
        // first load after onCreate.
        updateFilterVisibility();
    }

    /**
     * Shows the search panel in per-date mode and the sort panel in all mode, then reloads; the
     * switch listener calls it on every toggle.
     */
    public final void updateFilterVisibility() {
        if (allSwitch.isChecked()) {
            searchPanel.setVisibility(View.GONE);
            sortPanel.setVisibility(View.VISIBLE);
        } else {
            searchPanel.setVisibility(View.VISIBLE);
            sortPanel.setVisibility(View.GONE);
        }
        loadHomeworks();
    }

    /**
     * Static forwarder to removeHomework.
     */
    public static void deleteHomework(HomeworkTeacherActivity activity, Homework homework) {
        activity.removeHomework(homework);
    }

    public final void setSelectedDate(int year, int month, int day) {

        if (currentYear == year && currentMonth == month) {
            int today = currentDay;
        }
        // A fresh Calendar keeps the current time of day; only year, zero-based month (as
        // delivered by Calendar.MONTH and the picker) and day are replaced before formatting.
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, day);
        selectedDate = AppUtils.formatDate(calendar.getTime(), AppConstants.dayMonthYearFormat);
        dateLabel.setText(selectedDate);
    }

    /**
     * The homework goes to SyncManager.markPending rather than being removed from the list here;
     * the reload then rebuilds the rows from the session.
     */
    public final void removeHomework(Homework homework) {
        SyncManager.getInstance().markPending(homework);
        loadHomeworks();
    }

}
