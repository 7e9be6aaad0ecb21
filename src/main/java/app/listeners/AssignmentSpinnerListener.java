/*
 * Spinner listener that reloads the assignment list on the assignment screen through the static
 * reloadAssignments whenever an item is selected.
 */
package app.listeners;

import android.view.View;
import android.widget.AdapterView;

import com.fennevan.schoolgoa.Activities.AssignmentActivity;

public class AssignmentSpinnerListener implements AdapterView.OnItemSelectedListener {

    public final AssignmentActivity activity;

    public AssignmentSpinnerListener(AssignmentActivity assignmentActivity) {
        this.activity = assignmentActivity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The chosen position is not used here, and Android also calls this for the spinner's
        // initial selection.
        AssignmentActivity.reloadAssignments(activity);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // nothing to do
    }
}
