/*
 * Forwards each selection to the static ScheduleMeetingActivity.onSubjectSelected, passing only
 * the activity held since construction. The parent, view and position reported by the spinner are
 * dropped here.
 */
package app.listeners;

import android.view.View;
import android.widget.AdapterView;

import com.fennevan.schoolgoa.Activities.ScheduleMeetingActivity;

/**
 * Any selection in this spinner refreshes the optional subjects list.
 */
public class ScheduleMeetingSubjectListener implements AdapterView.OnItemSelectedListener {

    public final ScheduleMeetingActivity activity;

    public ScheduleMeetingSubjectListener(ScheduleMeetingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        ScheduleMeetingActivity.onSubjectSelected(activity);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
