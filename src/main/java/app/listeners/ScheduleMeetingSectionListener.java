/*
 * Forwards each selection to the static ScheduleMeetingActivity.onSectionSelected, passing only
 * the activity captured in the constructor. The parent, view and position the spinner reports are
 * not handed on.
 */
package app.listeners;

import android.view.View;
import android.widget.AdapterView;

import com.fennevan.schoolgoa.Activities.ScheduleMeetingActivity;

/**
 * Any selection in this spinner resets the subjects for the meeting form.
 */
public class ScheduleMeetingSectionListener implements AdapterView.OnItemSelectedListener {

    public final ScheduleMeetingActivity activity;

    public ScheduleMeetingSectionListener(ScheduleMeetingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        ScheduleMeetingActivity.onSectionSelected(activity);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
