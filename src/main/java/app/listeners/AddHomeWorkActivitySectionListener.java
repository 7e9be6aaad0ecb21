package app.listeners;

import android.view.View;
import android.widget.AdapterView;

import com.fennevan.schoolgoa.Activities.AddHomeWorkActivity;

public class AddHomeWorkActivitySectionListener implements AdapterView.OnItemSelectedListener {

    public final AddHomeWorkActivity activity;

    public AddHomeWorkActivitySectionListener(AddHomeWorkActivity addHomeWorkActivity) {
        this.activity = addHomeWorkActivity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is a placeholder row that clears the section without calling
        // onSectionChanged, so real sections start at position 1.
        if (position==0) {
            activity.selectedSection = null;
        } else {
            activity.selectedSection = activity.sections.get(position - 1);
            activity.onSectionChanged();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // nothing to do
    }
}
