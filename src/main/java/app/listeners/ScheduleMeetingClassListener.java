/*
 * Sends every item selection to the static ScheduleMeetingActivity.onClassSelected with the
 * activity given at construction. The chosen position is not passed on.
 */
package app.listeners;

import android.view.View;
import android.widget.AdapterView;

import com.fennevan.schoolgoa.Activities.ScheduleMeetingActivity;

public class ScheduleMeetingClassListener implements AdapterView.OnItemSelectedListener {

    public final ScheduleMeetingActivity activity;

    public ScheduleMeetingClassListener(ScheduleMeetingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        ScheduleMeetingActivity.onClassSelected(activity);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
