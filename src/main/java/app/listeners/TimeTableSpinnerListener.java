/*
 * Calls fetchTimeTable on each spinner selection, including the first one reported at layout. The
 * position and id are ignored, and clearing the selection does nothing.
 */
package app.listeners;

import android.view.View;
import android.widget.AdapterView;

import com.fennevan.schoolgoa.Activities.TimeTableActivity;

public class TimeTableSpinnerListener implements AdapterView.OnItemSelectedListener {
    public final TimeTableActivity activity;

    public TimeTableSpinnerListener(TimeTableActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        activity.fetchTimeTable();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
