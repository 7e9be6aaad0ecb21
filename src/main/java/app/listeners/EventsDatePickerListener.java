/*
 * When the calendar widget changes month, writes the two values it reports into the events
 * screen's start and end text and reloads events; tapping a single date does nothing.
 */
package app.listeners;

import android.view.View;

import com.fennevan.schoolgoa.Activities.EventsActivity;

import com.roomorama.caldroid.CaldroidListener;

import java.util.Date;

public class EventsDatePickerListener extends CaldroidListener {

    public final EventsActivity activity;

    public EventsDatePickerListener(EventsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelectDate(Date date, View view) {

    }

    @Override
    public void onChangeMonth(int start, int end) {
        // The ints are stored as decimal strings, so 3 becomes "3".
        activity.startText = "" + start;
        activity.endText = "" + end;

        EventsActivity.reloadEvents(activity);
    }
}
