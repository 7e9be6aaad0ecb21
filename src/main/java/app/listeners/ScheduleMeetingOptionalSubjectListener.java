/*
 * Maps a pick in the optional-subject spinner onto the meeting screen: the first row clears the
 * choice, and any other row selects the subject one place earlier in optSubjects and calls
 * prepare.
 */
package app.listeners;

import android.view.View;
import android.widget.AdapterView;

import com.fennevan.schoolgoa.Activities.ScheduleMeetingActivity;

public class ScheduleMeetingOptionalSubjectListener implements AdapterView.OnItemSelectedListener {
    public final ScheduleMeetingActivity activity;

    public ScheduleMeetingOptionalSubjectListener(ScheduleMeetingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Row 0 has no entry in optSubjects, and prepare is not called for it.
        if (position == 0) {
            activity.selectedOptSubject = null;
        } else {
            // The offset of one maps row 3 to optSubjects index 2.
            activity.selectedOptSubject = activity.optSubjects.get(position - 1);
            activity.prepare();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
