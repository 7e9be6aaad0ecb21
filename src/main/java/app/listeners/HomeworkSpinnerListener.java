/*
 * Rebuilds the activity's parallel class-id and section-id lists from the student spinner and
 * SyncManager's class-student list. When a leading "select" entry is chosen, it collects every
 * student's class and section; otherwise it collects only the chosen student's. Index i of both
 * lists always comes from the same student.
 */
package app.listeners;

import android.view.View;
import android.widget.AdapterView;

import com.fennevan.schoolgoa.Activities.HomeworkActivity;

import app.download.SyncManager;
import app.leave.Student;

public class HomeworkSpinnerListener implements AdapterView.OnItemSelectedListener {
    public final HomeworkActivity activity;

    public HomeworkSpinnerListener(HomeworkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // Both lists are cleared first, so ids never pile up across selections.
        activity.classIds.clear();
        activity.sectionIds.clear();

        // The position is read from studentSpinner, not from the callback's position argument.
        int spinnerPosition = activity.studentSpinner.getSelectedItemPosition();
        if (activity.hasSelectOption) {
            // With a prompt entry at index 0, spinner positions shift down by one: the prompt
            // becomes -1 and the first student 1 becomes 0.
            spinnerPosition--;
        }

        // Only the shifted prompt position, with hasSelectOption set, selects every student; any
        // other position picks one entry from getClassStudents.
        if (spinnerPosition <= -1 && activity.hasSelectOption) {
            for (int i = 0; i < SyncManager.getInstance().getClassStudents().size(); i++) {
                activity.classIds.add(SyncManager.getInstance().getClassStudents().get(i).getClassesId());
                activity.sectionIds.add(SyncManager.getInstance().getClassStudents().get(i).getSectionId());
            }
        } else {
            activity.classIds.add(SyncManager.getInstance().getClassStudents().get(spinnerPosition).getClassesId());
            activity.sectionIds.add(SyncManager.getInstance().getClassStudents().get(spinnerPosition).getSectionId());
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
