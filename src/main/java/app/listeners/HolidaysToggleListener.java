/*
 * Calls the holidays screen's callShowHolidays whenever the attached switch or checkbox changes
 * state, whether it became checked or unchecked.
 */
package app.listeners;

import android.widget.CompoundButton;

import com.fennevan.schoolgoa.Activities.HolidaysActivity;

public class HolidaysToggleListener implements CompoundButton.OnCheckedChangeListener {

    public final HolidaysActivity activity;

    public HolidaysToggleListener(HolidaysActivity activity){
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        HolidaysActivity.callShowHolidays(activity);
    }
}
