/*
 * Shows the holidays of one month as a list under a Caldroid calendar whose days are marked.
 * onCreate wires up the calendar, adapter, student spinner and show-all switch, then calls
 * loadHolidays on the data SyncManager already holds before starting a sync with a callback that
 * receives this activity. loadHolidays filters SyncManager's holiday list by selectedMonth,
 * selectedYear and class and section access, then sorts and rotates it so that upcoming holidays
 * come first. It sets upcomingCount, calls showHolidays and marks the calendar days. showHolidays
 * copies either all of allHolidays or only its upcoming part into shownHolidays, the list the
 * adapter was built with, and the listener classes reach both methods through the static helpers.
 */
package com.fennevan.schoolgoa.Activities;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.roomorama.caldroid.CaldroidFragment;
import com.fennevan.school.teachers.R;

import app.dialogs.AppUtils;
import app.adapters.EventsAdapter;
import app.download.AppConstants;
import app.download.SyncManager;
import app.listeners.HolidaysDatePickerListener;
import app.listeners.HolidaysLoadCallback;
import app.listeners.HolidaysSpinnerListener;
import app.listeners.HolidaysToggleListener;
import app.leave.Event;
import app.leave.ClassRoom;
import app.leave.ClassSection;
import app.leave.Student;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class HolidaysActivity extends AppCompatActivity {
    public RecyclerView                holidaysRecyclerView;
    public EventsAdapter               holidaysAdapter;
    /**
     * A 1-based month (1 to 12) read by loadHolidays, which subtracts 1 for java.util.Date; with
     * selectedYear, a full year, it picks the month whose holidays are listed.
     */
    public int                         selectedMonth = 1;
    public Spinner                     studentSpinner;
    public int                         selectedYear  = 2017;
    public Switch                      showAllSwitch;
    public ViewGroup                   showAllLayout;
    /**
     * Count of entries at the head of allHolidays that are today's or later holidays after
     * loadHolidays' rotation, and -1 until the first load; showHolidays shows only these when the
     * switch is off.
     */
    public int                         upcomingCount = -1;
    public TextView                    noDataText;
    /**
     * Holidays that pass loadHolidays' month and access filters, sorted by start date and rotated;
     * showHolidays copies from this list.
     */
    public ArrayList <Event>           allHolidays   = new ArrayList <>();
    /**
     * The list handed to EventsAdapter; showHolidays clears and refills it in place and then
     * notifies the adapter.
     */
    public ArrayList <Event>           shownHolidays = new ArrayList <>();
    public CaldroidFragment            calendarFragment;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_events);
        getSupportFragmentManager();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Holidays");
        holidaysRecyclerView = findViewById(R.id.rv_events);
        ArrayList <Event> eventList = new ArrayList <>();
        calendarFragment = new CaldroidFragment();
        Bundle bundle = new Bundle();
        Calendar calendar = Calendar.getInstance();
        int month = calendar.get(Calendar.MONTH);
        // Calendar.MONTH is 0-based, so one is added for the calendar's month argument: in March
        // get returns 2 and 3 is stored.
        bundle.putInt("month", month + 1);
        bundle.putInt("year", calendar.get(Calendar.YEAR));
        calendarFragment.setArguments(bundle);
        studentSpinner = findViewById(R.id.sp_student_events);
        noDataText = findViewById(R.id.tv_no_data_ae);
        noDataText.setText(getString(R.string.no_s_for_selected_s, getString(R.string.holidays), getString(R.string.month)));
        // The dropdown row stays hidden, yet the spinner is still filled, and its selected
        // position is what loadHolidays uses to pick the student on non-teacher logins.
        findViewById(R.id.lyt_student_dropdown_events).setVisibility(View.GONE);
        SyncManager.getInstance();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.ll_container_events, calendarFragment, null);
        fragmentTransaction.commit();
        calendarFragment.setCaldroidListener(new HolidaysDatePickerListener(this));

        holidaysAdapter = new EventsAdapter(shownHolidays, this);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        holidaysRecyclerView.setLayoutManager(layoutManager);
        holidaysRecyclerView.setItemAnimator(new DefaultItemAnimator());
        holidaysRecyclerView.setAdapter(holidaysAdapter);
        holidaysRecyclerView.setNestedScrollingEnabled(false);
        ArrayList <String> arrayList = new ArrayList <>();
        // Names are added in getClassStudents() order, so spinner position i is student i, which
        // loadHolidays relies on; with no student list the spinner stays empty.
        if (SyncManager.getInstance().getClassStudents() != null) {
            for (int i = 0; i < SyncManager.getInstance().getClassStudents().size(); i++) {
                arrayList.add(SyncManager.getInstance().getClassStudents().get(i).getFullName());
            }
        }

        ArrayAdapter <String> spinnerAdapter = new ArrayAdapter<>(this, R.layout.spinner_item, arrayList);
        spinnerAdapter.setDropDownViewResource(R.layout.spinner_drop_down_item);
        studentSpinner.setAdapter(spinnerAdapter);
        studentSpinner.setOnItemSelectedListener(new HolidaysSpinnerListener(this));
        showAllSwitch = findViewById(R.id.sw_show_all);
        showAllLayout = findViewById(R.id.lyt_show_all);
        showAllSwitch.setOnCheckedChangeListener(new HolidaysToggleListener(this));
        // The first load uses whatever holiday list SyncManager already holds; the sync starts
        // only afterwards.
        loadHolidays();
        SyncManager.getInstance().syncEventsAndHolidays(new HolidaysLoadCallback(this));

    }

    // called from the listener classes to rebuild the shown list
    public static void callShowHolidays(HolidaysActivity holidaysActivity) {
        holidaysActivity.showHolidays();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem)
    {
        if (menuItem.getItemId() == android.R.id.home) {
            Log.d("", "home pressed");
            // The up arrow closes the screen; super is still called for every item.
            finish();
        }

        return super.onOptionsItemSelected(menuItem);
    }

    // called from the listener classes to reload the holidays
    public static void callLoadHolidays(HolidaysActivity holidaysActivity) {
        holidaysActivity.loadHolidays();
    }

    public final void showHolidays()
    {
        shownHolidays.clear();
        // The value is 1 only when the list is non-empty and upcomingCount is below its size,
        // meaning past holidays sit at the tail; it only drives the show-all row. Example: 3
        // upcoming out of 5 gives 1, and 5 out of 5 gives 0.
        int selectedIndex = allHolidays.size() == 0 ? 0 : (upcomingCount < allHolidays.size() ? 1 : 0);
        if (allHolidays.size() != 0) {
            if (showAllSwitch.isChecked()) {
                shownHolidays.addAll(allHolidays);
            } else {
                // After rotation the upcoming holidays are the first upcomingCount entries, so
                // this sublist leaves out the past ones at the tail.
                shownHolidays.addAll(allHolidays.subList(0, upcomingCount));
            }
        }
        holidaysAdapter.notifyDataSetChanged();
        showAllLayout.setVisibility(selectedIndex != 0 ? View.VISIBLE : View.GONE);
        // The no-data text also appears when the switch is off and upcomingCount is 0.
        noDataText.setVisibility(shownHolidays.size() > 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * Works in three stages: a month and access filter, then sort and rotate, then calendar
     * marking; it reads selectedMonth, selectedYear and the spinner position, so those must be set
     * before it runs.
     */
    public final void loadHolidays() {
        allHolidays.clear();
        Date date = new Date();
        // The reference point is the 15th of the selected month. Date months are 0-based and years
        // count from 1900, so selectedMonth 3 becomes index 2. The day is set first: on the 29th
        // to the 31st, setMonth into a shorter month would roll over into the next one.
        date.setDate(15);
        date.setMonth(selectedMonth - 1);
        date.setYear(selectedYear - 1900);
        for (int i = 0; i < SyncManager.getInstance().getHolidaysList().size(); i++) {
            Event event = SyncManager.getInstance().getHolidaysList().get(i);
            if (event.isActive()) {
                Date spanStart = AppUtils.parseDate(event.getDate(), AppConstants.dateFormat);
                // Without an end date the span is the start date alone; both are parsed fresh
                // because the next lines change them.
                Date spanEnd = (event.getEndDate() == null || event.getEndDate().isEmpty()) ?
                        AppUtils.parseDate(event.getDate(), AppConstants.dateFormat) :
                        AppUtils.parseDate(event.getEndDate(), AppConstants.dateFormat);
                // Clamping the start to the 1st and the end to the 28th widens the span to whole
                // months, so a holiday matches when its months cover the reference 15th. Example:
                // the 10th to the 12th of one month becomes the 1st to the 28th and contains the
                // 15th; the 25th of one month to the 5th of the next matches both months.
                spanStart.setDate(1);
                spanEnd.setDate(28);
                Boolean selected = false;
                if (spanStart.before(date) && spanEnd.after(date)) {
                    // class id "0" means the holiday applies to everyone
                    if (!event.getClassIdOrDefault().equalsIgnoreCase("0")) {
                        // For teachers, a holiday is kept when a class in the class map has its
                        // class id and one of that class's sections has hasAccess other than 0 and
                        // either matches the holiday's section id or the holiday's section id is
                        // "0"; the labelled break stops both loops at the first such section.
                        if (AppConstants.isTeacherLogin()) {
                            classLoop:
                            for (String classKey : SyncManager.getInstance().getClassMap().keySet()) {
                                ClassRoom classObj = SyncManager.getInstance().getClassMap().get(classKey);
                                if (event.getClassIdOrDefault().equalsIgnoreCase(classObj.getId())) {
                                    for (ClassSection sectionObj : classObj.getSection()) {
                                        if (!((sectionObj.getHasAccess() == 0) || (!event.getSectionIdOrDefault()
                                                .equalsIgnoreCase(sectionObj
                                                        .getSectionId()) && !event
                                                .getSectionIdOrDefault()
                                                .equalsIgnoreCase("0")))) {
                                            selected = true;
                                            break classLoop;
                                        }
                                    }
                                }
                            }
                        } else {
                            // For other logins, the student is the one at the spinner's selected
                            // position; the holiday is kept when its class id equals the student's
                            // and its section id is "0" or the student's. With no students
                            // studentObj stays null and the holiday is dropped.
                            Student studentObj = null;
                            if (!AppConstants.isTeacherLogin() && SyncManager.getInstance().getClassStudents()
                                    .size() > 0)
                                studentObj = SyncManager.getInstance().getClassStudents()
                                        .get(studentSpinner.getSelectedItemPosition());
                            if (studentObj != null &&
                                    event.getClassIdOrDefault().equalsIgnoreCase(
                                            studentObj.getClassesId())) {
                                if (event.getSectionIdOrDefault().equalsIgnoreCase("0") ||
                                        event.getSectionIdOrDefault().equalsIgnoreCase(
                                                studentObj.getSectionId())) {
                                    selected = true;
                                }
                            }
                        }
                    } else {
                        selected = true;
                    }
                    if (selected) {
                        allHolidays.add(event);
                    }
                }
            }
        }
        if (allHolidays.size() > 1) {
            // The comparator parses both start dates again on every comparison and orders them by
            // ascending start.
            Collections.sort(allHolidays, (eventObj1, eventObj2) -> {

                Date startDate1 = AppUtils.parseDate(eventObj1.getDate(), AppConstants.dateFormat);
                Date startDate2 = AppUtils.parseDate(eventObj2.getDate(), AppConstants.dateFormat);

                return startDate1.compareTo(startDate2);
            });

        }
        // rotate the list so it starts at today's or the next upcoming holiday
        int currentElementIndex = -1;
        Calendar curDate = Calendar.getInstance();
        for (int i = 0; i < allHolidays.size(); i++) {
            Date holidayDate = AppUtils.parseDate(allHolidays.get(i).getDate(), AppConstants.dateFormat);
            Calendar dateOnly = Calendar.getInstance();
            dateOnly.setTime(holidayDate);

            // The first choice is a holiday starting on the current calendar day, compared by year
            // and day of year so the time of day does not matter.
            if (curDate.get(Calendar.YEAR) == dateOnly.get(Calendar.YEAR) &&
                    (curDate.get(Calendar.DAY_OF_YEAR) == dateOnly.get(Calendar.DAY_OF_YEAR))) {
                currentElementIndex = i;
                break;
            }
        }

        if (currentElementIndex == -1) {
            // Otherwise the first holiday starting after the current moment is chosen; since the
            // list is sorted, every later entry starts later too.
            for (int i = 0; i < allHolidays.size(); i++) {
                Date holidayDate = AppUtils.parseDate(allHolidays.get(i).getDate(), AppConstants.dateFormat);
                int diff = curDate.getTime().compareTo(holidayDate);
                if (diff < 0) {
                    currentElementIndex = i;
                    break;
                }
            }
        }
        if(currentElementIndex!=-1) {

            // Rotating left by the index moves that holiday to the front and the earlier, past
            // ones to the end. Example: 5 holidays with index 2 become [2,3,4,0,1] and
            // upcomingCount is 3. With no match nothing rotates and the index becomes 0, so every
            // holiday counts as upcoming; an empty list gives 0.
            Collections.rotate(allHolidays, -currentElementIndex);
        }else{
            currentElementIndex = 0;
        }
        upcomingCount = allHolidays.size()-currentElementIndex;
        // showHolidays needs the rotated list and the new upcomingCount, so it runs only after
        // both are set.
        showHolidays();
        Drawable unreadIcon = getResources().getDrawable(R.drawable.ic_brightness_1_red_900_18dp);
        ArrayList <Date> eventDates = new ArrayList <Date>();
        for (int i = 0; i < allHolidays.size(); i++) {
            Date startDate = AppUtils.parseDate(allHolidays.get(i).getDate(), AppConstants.dateFormat);
            boolean multiDayEventDisplayed = false;
            if (!TextUtils.isEmpty(allHolidays.get(i).getEndDate())) {
                try {
                    Date endDate = AppUtils.parseDate(allHolidays.get(i).getEndDate(), AppConstants.dateFormat);
                    // Whole days between start and end, truncated by TimeUnit.convert; the start
                    // and each following day up to that count are added. Example: the 10th to the
                    // 12th gives 2 and adds the 10th, 11th and 12th.
                    long diff = endDate.getTime() - startDate.getTime();
                    long diffDays = TimeUnit.DAYS.convert(diff,
                            TimeUnit.MILLISECONDS);
                    if (diffDays > 0) {
                        multiDayEventDisplayed = true;
                        Calendar calendarDt=Calendar.getInstance();
                        calendarDt.setTime(startDate);
                        eventDates.add(calendarDt.getTime());
                        for(int j=0;j<diffDays;j++){
                            calendarDt.add(Calendar.DATE,1);
                            eventDates.add(calendarDt.getTime());
                        }
                    }
                } catch (Exception ex) {
                    // If parsing or the arithmetic throws before the flag is set, the flag stays
                    // false and only the start date is marked below.
                    ex.printStackTrace();
                }
            }
            if (!multiDayEventDisplayed) {
                eventDates.add(startDate);
            }
        }
        // Every date maps to the same red dot drawable; HashMap keys on Date equality, so a day
        // produced twice gets a single entry.
        Map <Date, Drawable> eventDateMap = new HashMap<>();
        for (Date eventDate: eventDates) {
            eventDateMap.put(eventDate, unreadIcon);
        }
        // An empty map is replaced by one entry for EventsActivity.defaultDate, so the calendar
        // never receives an empty map.
        if(eventDateMap.size()==0) eventDateMap.put(EventsActivity.defaultDate, unreadIcon);
        calendarFragment.setBackgroundDrawableForDates(eventDateMap);
        calendarFragment.refreshView();
    }


}
