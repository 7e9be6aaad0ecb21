/*
 * When a class is picked on the add-homework screen, the listener stores it, reloads its sections
 * and refreshes the section spinner. It then selects the first section and runs the section
 * handler, or shows an error dialog when the class has no sections.
 */
package app.listeners;

import android.view.View;
import android.widget.AdapterView;

import com.fennevan.school.teachers.R;
import com.fennevan.schoolgoa.Activities.AddHomeWorkActivity;

import app.dialogs.AppUtils;

public class AddHomeWorkClassListener implements AdapterView.OnItemSelectedListener {
    public final AddHomeWorkActivity activity;

    public AddHomeWorkClassListener(AddHomeWorkActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes classList directly, so the spinner must list the classes in the
        // same order, with no extra leading entry.
        activity.selectedClass = activity.classList.get(position);
        activity.loadSections(activity.selectedClass);
        // Notifying after loadSections lets the section spinner see the new list before a
        // selection is set on it.
        activity.sectionAdapter.notifyDataSetChanged();
        if (activity.sectionList.size() > 0) {
            // A spinner does not report a selection that equals its current one, so the section
            // handler is called directly as well.
            activity.sectionSpinner.setSelection(0);
            activity.onSectionSelected();
        } else {
            AppUtils.showConfirmDialog(activity, activity.getString(R.string.no_sections_for_class),
                    R.string.error, R.string.ok, null, -1,
                    null);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
