package app.listeners;

import android.view.View;
import android.widget.AdapterView;

import com.fennevan.schoolgoa.Activities.AddHomeWorkActivity;

public class AddHomeWorkOptionalSubjectListener implements AdapterView.OnItemSelectedListener {

    public final AddHomeWorkActivity activity;

    public AddHomeWorkOptionalSubjectListener(AddHomeWorkActivity addHomeWorkActivity) {
        this.activity = addHomeWorkActivity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is a placeholder row that clears the optional subject without
        // calling noOp, so real optional subjects start at position 1.
        if (position==0) {
            activity.selectedOptionalSubject = null;
        } else {
            activity.selectedOptionalSubject = activity.optionalSubjectList.get(position - 1);
            activity.noOp();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // nothing to do
    }
}
