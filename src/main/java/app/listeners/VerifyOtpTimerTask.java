/*
 * TimerTask that posts VerifyOtpActivity.onTick to the UI thread on each run. Timer tasks run on a
 * background thread, so posting keeps each tick on the main thread.
 */
package app.listeners;

import com.fennevan.schoolgoa.Activities.VerifyOtpActivity;

import java.util.TimerTask;

public class VerifyOtpTimerTask extends TimerTask {

    public final VerifyOtpActivity activity;

    public VerifyOtpTimerTask(VerifyOtpActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.runOnUiThread(() -> VerifyOtpActivity.onTick(activity));
    }
}
