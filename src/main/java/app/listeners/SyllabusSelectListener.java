/*
 * Reloads the syllabus screen each time an item is picked in the attached spinner; losing the
 * selection does nothing.
 */
package app.listeners;

import android.view.View;
import android.widget.AdapterView;

import com.fennevan.schoolgoa.Activities.SyllabusActivity;

public class SyllabusSelectListener implements AdapterView.OnItemSelectedListener {

    public final SyllabusActivity activity;

    public SyllabusSelectListener(SyllabusActivity activity){
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        SyllabusActivity.reloadSyllabus(activity);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
