/*
 * Builds a monthly event view from the events SyncManager holds. Each active event the current
 * login may see is walked day by day. Days inside the shown month are marked on the Caldroid
 * calendar, and events touching the month are listed, sorted by start date. startText and endText
 * hold the shown month and year; showEvents reads them, so a change to them takes effect only on
 * the next reloadEvents call. For non-teacher logins, visibility depends on the student spinner,
 * whose positions index SyncManager's class student list. Stored events are shown first, then a
 * sync is started with EventsLoadCallback.
 */
package com.fennevan.schoolgoa.Activities;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fennevan.school.teachers.R;
import com.roomorama.caldroid.CaldroidFragment;

import app.adapters.EventsAdapter;
import app.dialogs.AppUtils;
import app.download.AppConstants;
import app.download.SyncManager;
import app.leave.ClassRoom;
import app.leave.ClassSection;
import app.leave.Event;
import app.leave.Student;
import app.listeners.EventsDatePickerListener;
import app.listeners.EventsLoadCallback;
import app.listeners.EventsRefreshListener;
import app.listeners.FullscreenBaseActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Shows the events of one month on a calendar and in a list. Teachers see the events of their
 * sections, other logins those of the chosen student; class "0" means everyone.
 */
public class EventsActivity extends FullscreenBaseActivity {

    /**
     * Given to the calendar when a month has no event, because an empty map leaves the previous
     * month's marks in place.
     */
    public static Date defaultDate = new Date(0);

    /**
     * The shown month (1-based) and year, as text.
     */
    public String startText;
    public String endText;
    /**
     * The adapter holds this instance, so showEvents clears and refills it rather than replacing
     * it.
     */
    public final ArrayList<Event> monthEvents = new ArrayList<>();
    public EventsAdapter eventsAdapter;
    public CaldroidFragment calendarFragment;
    public Spinner studentSpinner;
    public TextView noDataText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_events);
        if (getSupportActionBar() != null)
            getSupportActionBar().setTitle(R.string.events);

        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH is 0-based, so 1 is added. For example, March gives "3", and showEvents
        // subtracts 1 again.
        startText = String.valueOf(calendar.get(Calendar.MONTH) + 1);
        endText = String.valueOf(calendar.get(Calendar.YEAR));
        calendarFragment = new CaldroidFragment();
        Bundle bundle = new Bundle();
        // Caldroid's arguments take the same 1-based month, so the calendar opens on the month the
        // list shows.
        bundle.putInt("month", calendar.get(Calendar.MONTH) + 1);
        bundle.putInt("year", calendar.get(Calendar.YEAR));
        calendarFragment.setArguments(bundle);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.ll_container_events, calendarFragment, null);
        fragmentTransaction.commit();
        calendarFragment.setCaldroidListener(new EventsDatePickerListener(this));

        noDataText = findViewById(R.id.tv_no_data_ae);
        noDataText.setText(getString(R.string.no_events_for_month));
        findViewById(R.id.lyt_show_all).setVisibility(View.GONE);
        RecyclerView eventList = findViewById(R.id.rv_events);
        eventList.setLayoutManager(new LinearLayoutManager(this));
        eventsAdapter = new EventsAdapter(monthEvents, this);
        eventList.setAdapter(eventsAdapter);
        // Nested scrolling is off so the list scrolls with its surrounding layout instead of on
        // its own.
        eventList.setNestedScrollingEnabled(false);

        // Spinner positions follow the stored student list.
        ArrayList<String> studentNames = new ArrayList<>();
        for (Student student : SyncManager.getInstance().getClassStudents()) {
            studentNames.add(student.getFullName());
        }
        studentSpinner = findViewById(R.id.sp_student_events);
        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<>(this, R.layout.spinner_item, studentNames);
        spinnerAdapter.setDropDownViewResource(R.layout.spinner_drop_down_item);
        studentSpinner.setAdapter(spinnerAdapter);
        studentSpinner.setOnItemSelectedListener(new EventsRefreshListener(this));
        // The student picker appears only for non-teacher logins. Teachers are matched through
        // their sections in isForUser instead.
        findViewById(R.id.lyt_student_dropdown_events)
                .setVisibility(AppConstants.isTeacherLogin() ? View.GONE : View.VISIBLE);

        // Stored events show at once; the sync started next runs in the background.
        reloadEvents(this);
        SyncManager.getInstance().syncEventsAndHolidays(new EventsLoadCallback(this));
    }

    public static void reloadEvents(EventsActivity activity) {
        activity.showEvents();
    }

    /**
     * Lists the events with a day in the shown month, ordered by start, and marks those days.
     */
    public final void showEvents() {
        // For example, startText "3" gives 2, which is Calendar's 0-based value for March.
        int month = Integer.parseInt(startText) - 1;
        int year = Integer.parseInt(endText);
        monthEvents.clear();
        Drawable mark = getResources().getDrawable(R.drawable.ic_brightness_1_red_900_18dp);
        Map<Date, Drawable> markedDates = new HashMap<>();
        for (Event event : SyncManager.eventsOf(SyncManager.getInstance())) {
            // Inactive events and events for other classes or sections are skipped before any date
            // is parsed.
            if (!event.isActive() || !isForUser(event))
                continue;
            Date start = AppUtils.parseDate(event.getDate(), AppConstants.dateFormat);
            // Without an end date the event lasts its start day.
            Date end = TextUtils.isEmpty(event.getEndDate()) ? start
                    : AppUtils.parseDate(event.getEndDate(), AppConstants.dateFormat);
            // The walk starts at midnight of the start day so the marked Date keys fall on whole
            // days. An end earlier than the start gives no days, so that event is neither marked
            // nor listed.
            Calendar day = Calendar.getInstance();
            day.setTime(start);
            day.set(Calendar.HOUR_OF_DAY, 0);
            day.set(Calendar.MINUTE, 0);
            day.set(Calendar.SECOND, 0);
            day.set(Calendar.MILLISECOND, 0);
            boolean inMonth = false;
            // Each day up to and including the end is checked. For example, an event from 30 Jan
            // to 2 Feb, shown for February, marks 1 and 2 Feb and is listed, while the January
            // days are walked but not marked.
            while (!day.getTime().after(end)) {
                if (day.get(Calendar.MONTH) == month && day.get(Calendar.YEAR) == year) {
                    inMonth = true;
                    markedDates.put(day.getTime(), mark);
                }
                day.add(Calendar.DATE, 1);
            }
            // An event spanning several days of the month is still listed only once.
            if (inMonth)
                monthEvents.add(event);
        }
        // Ordered only by start date, so an event that began in an earlier month sorts ahead of
        // those starting in this one.
        Collections.sort(monthEvents, (event1, event2) -> AppUtils.parseDate(event1.getDate(), AppConstants.dateFormat)
                .compareTo(AppUtils.parseDate(event2.getDate(), AppConstants.dateFormat)));
        eventsAdapter.notifyDataSetChanged();
        noDataText.setVisibility(monthEvents.size() > 0 ? View.GONE : View.VISIBLE);

        if (markedDates.size() == 0) markedDates.put(defaultDate, mark);
        calendarFragment.setBackgroundDrawableForDates(markedDates);
        // The calendar is redrawn so the new background marks appear.
        calendarFragment.refreshView();
    }

    /**
     * Class id "0" matches everyone, and section id "0" matches every section of the class. A
     * teacher sees an event when some class with its id has a section with non-zero access that
     * matches it. Other logins see it only when it matches the selected student's class and
     * section.
     */
    public final boolean isForUser(Event event) {
        if (event.getClassIdOrDefault().equals("0"))
            return true;
        if (AppConstants.isTeacherLogin()) {
            for (ClassRoom classRoom : SyncManager.getInstance().getClassMap().values()) {
                if (!event.getClassIdOrDefault().equals(classRoom.getId()) || classRoom.getSection() == null)
                    continue;
                for (ClassSection section : classRoom.getSection()) {
                    if (section.getHasAccess() != 0 && (event.getSectionIdOrDefault().equals("0")
                            || event.getSectionIdOrDefault().equals(section.getSectionId())))
                        return true;
                }
            }
            return false;
        }
        // With no selection (-1), or a position outside the student list, the event is hidden.
        int position = studentSpinner.getSelectedItemPosition();
        if (position < 0 || position >= SyncManager.getInstance().getClassStudents().size())
            return false;
        Student student = SyncManager.getInstance().getClassStudents().get(position);
        return event.getClassIdOrDefault().equals(student.getClassesId())
                && (event.getSectionIdOrDefault().equals("0") || event.getSectionIdOrDefault().equals(student.getSectionId()));
    }
}
