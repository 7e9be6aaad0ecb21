package app.listeners;

import android.view.View;

import com.fennevan.schoolgoa.Activities.HolidaysActivity;

import app.timetable.c;

import java.util.Date;

/**
 * Reloads holidays when the displayed month changes; taps on a single date are ignored.
 */
public class HolidaysDatePickerListener extends c {

    public final HolidaysActivity activity;

    public HolidaysDatePickerListener(HolidaysActivity activity){
        this.activity = activity;
    }

    @Override
    public void a(Date date, View view) {

    }

    @Override
    public void a(int month, int year) {

        // Month and year are stored first because loadHolidays is called right after.
        activity.displayMonth = month;
        activity.displayYear = year;

        activity.loadHolidays();
    }
}
