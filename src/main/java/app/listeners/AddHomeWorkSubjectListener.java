/*
 * Spinner listener on the homework screen that stores the picked subject on the activity, then
 * asks it to load optional subjects.
 */
package app.listeners;

import android.view.View;
import android.widget.AdapterView;

import com.fennevan.schoolgoa.Activities.AddHomeWorkActivity;

public class AddHomeWorkSubjectListener implements AdapterView.OnItemSelectedListener {

    public final AddHomeWorkActivity activity;

    public AddHomeWorkSubjectListener(AddHomeWorkActivity addHomeWorkActivity) {
        this.activity = addHomeWorkActivity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Positions map one-to-one onto subjectList with no placeholder row, and selectedSubject
        // is set before loadOptionalSubjects is called.
        activity.selectedSubject = activity.subjectList.get(position);
        activity.loadOptionalSubjects();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // nothing to do
    }
}
