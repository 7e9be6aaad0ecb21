/*
 * Reloads the events screen each time an item is picked in the attached spinner; losing the
 * selection does nothing.
 */
package app.listeners;

import android.view.View;
import android.widget.AdapterView;

import com.fennevan.schoolgoa.Activities.EventsActivity;

public class EventsRefreshListener implements AdapterView.OnItemSelectedListener {

    public final EventsActivity activity;

    public EventsRefreshListener(EventsActivity activity){
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        EventsActivity.reloadEvents(activity);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
