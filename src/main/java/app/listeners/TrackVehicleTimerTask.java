/*
 * TimerTask that calls TrackVehicleActivity.refreshVehicles on each run. java.util.Timer runs its
 * tasks on its own background thread, so the call is made off the UI thread.
 */
package app.listeners;

import com.fennevan.schoolgoa.Activities.TrackVehicleActivity;

import java.util.TimerTask;

public class TrackVehicleTimerTask extends TimerTask {

    public final TrackVehicleActivity activity;

    public TrackVehicleTimerTask(TrackVehicleActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        TrackVehicleActivity.refreshVehicles(activity);
    }
}
