package app.listeners;

import android.view.View;

import com.fennevan.schoolgoa.Activities.EventsActivity;

import app.util.StringUtils;
import app.timetable.c;

import java.util.Date;

/**
 * Reloads events when the range changes; taps on a single date are ignored.
 */
public class EventsDatePickerListener extends c {

    public final EventsActivity activity;

    public EventsDatePickerListener(EventsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(Date date, View view) {

    }

    @Override
    public void a(int start, int end) {
        // Both ends of the range are stored as text before the reload.
        activity.startText = StringUtils.toText("", start);
        activity.endText = StringUtils.toText("", end);

        EventsActivity.reloadEvents(activity);
    }
}
