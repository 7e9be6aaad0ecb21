/*
 * Refreshes the teacher homework screen on every spinner selection, including the first one
 * reported at layout. The chosen position and id are not used.
 */
package app.listeners;

import android.view.View;
import android.widget.AdapterView;

import com.fennevan.schoolgoa.Activities.HomeworkTeacherActivity;

public class HomeworkTeacherSpinnerListener implements AdapterView.OnItemSelectedListener {

    public final HomeworkTeacherActivity activity;

    public HomeworkTeacherSpinnerListener(HomeworkTeacherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {

        HomeworkTeacherActivity.refresh(activity);
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
