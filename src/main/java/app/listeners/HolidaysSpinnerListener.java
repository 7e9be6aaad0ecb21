/*
 * Reloads holidays on every spinner selection, including the one Android reports when the spinner
 * is first laid out. The position and id are ignored.
 */
package app.listeners;

import android.view.View;
import android.widget.AdapterView;

import com.fennevan.schoolgoa.Activities.HolidaysActivity;

public class HolidaysSpinnerListener implements AdapterView.OnItemSelectedListener {

    public final HolidaysActivity activity;

    public HolidaysSpinnerListener(HolidaysActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        HolidaysActivity.callLoadHolidays(activity);
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
