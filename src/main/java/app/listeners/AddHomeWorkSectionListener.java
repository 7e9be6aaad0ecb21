/*
 * Spinner listener that forwards every section selection on the homework screen to the activity's
 * onSectionSelected.
 */
package app.listeners;

import android.view.View;
import android.widget.AdapterView;

import com.fennevan.schoolgoa.Activities.AddHomeWorkActivity;

public class AddHomeWorkSectionListener implements AdapterView.OnItemSelectedListener {

    public final AddHomeWorkActivity activity;

    public AddHomeWorkSectionListener(AddHomeWorkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // No position or id is passed on, so the same call is made whichever row is chosen.
        activity.onSectionSelected();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // nothing to do
    }
}
