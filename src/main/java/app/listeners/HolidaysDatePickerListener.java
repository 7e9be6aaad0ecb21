/*
 * When the calendar widget changes month, stores the month and year it reports on the holidays
 * screen and loads holidays; tapping a single date does nothing.
 */
package app.listeners;

import android.view.View;

import com.fennevan.schoolgoa.Activities.HolidaysActivity;

import com.roomorama.caldroid.CaldroidListener;

import java.util.Date;

public class HolidaysDatePickerListener extends CaldroidListener {

    public final HolidaysActivity activity;

    public HolidaysDatePickerListener(HolidaysActivity activity){
        this.activity = activity;
    }

    @Override
    public void onSelectDate(Date date, View view) {

    }

    @Override
    public void onChangeMonth(int month, int year) {

        activity.selectedMonth = month;
        activity.selectedYear = year;

        activity.loadHolidays();
    }
}
