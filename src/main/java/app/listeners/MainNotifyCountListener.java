/*
 * Completion callback that refreshes the main screen's grid adapter when a SyncManager task
 * succeeds; errors are ignored and the reason is dropped.
 */
package app.listeners;

import com.fennevan.schoolgoa.Activities.MainActivity;

import app.download.SyncManager;

public class MainNotifyCountListener implements SyncManager.CompletionCallback {

    public final MainActivity activity;

    public MainNotifyCountListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onError(String reason) {
    }

    @Override
    public void onSuccess() {
        activity.refreshGridAdapter();
    }
}
