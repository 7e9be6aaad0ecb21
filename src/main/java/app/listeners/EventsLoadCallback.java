/*
 * Receives the result of a sync for the events screen: on success it reloads events unless the
 * activity is already going away, and on error it shows an error dialog.
 */
package app.listeners;

import android.os.Build;

import com.fennevan.schoolgoa.Activities.EventsActivity;

import app.dialogs.AppUtils;
import app.download.SyncManager;

public class EventsLoadCallback implements SyncManager.CompletionCallback {

    public final EventsActivity activity;

    public EventsLoadCallback(EventsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {

        // isDestroyed exists only from API 17, so older devices rely on the isFinishing check
        // alone.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed()) return;
        if(activity.isFinishing()) return;

        EventsActivity.reloadEvents(activity);
    }

    @Override
    public void onError(String reason) {
        AppUtils.showErrorDialog(activity, true);
    }
}
