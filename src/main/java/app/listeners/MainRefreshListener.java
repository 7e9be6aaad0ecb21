/*
 * Completion callback that rebuilds the main dashboard when a SyncManager task succeeds; errors
 * are ignored without any message.
 */
package app.listeners;

import com.fennevan.schoolgoa.Activities.MainActivity;

import app.download.SyncManager;

public class MainRefreshListener implements SyncManager.CompletionCallback {

    public final MainActivity activity;

    public MainRefreshListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onError(String reason) {
    }

    @Override
    public void onSuccess() {
        activity.buildDashboard();
    }
}
