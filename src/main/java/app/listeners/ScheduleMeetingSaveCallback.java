/*
 * Completion callback for saving a meeting: success hides progress, shows a short saved toast and
 * closes the screen; an error hides progress and shows an error dialog while the screen stays
 * open.
 */
package app.listeners;

import android.widget.Toast;

import com.fennevan.school.teachers.R;
import com.fennevan.schoolgoa.Activities.ScheduleMeetingActivity;

import app.dialogs.AppUtils;
import app.download.SyncManager;

public class ScheduleMeetingSaveCallback implements SyncManager.CompletionCallback {
    public final ScheduleMeetingActivity activity;

    public ScheduleMeetingSaveCallback(ScheduleMeetingActivity activity) {
         this.activity = activity;
    }

    @Override
    public void onSuccess() {

        AppUtils.hideProgress();
        Toast.makeText(activity, R.string.saved_successfully, Toast.LENGTH_SHORT).show();
        activity.finish();
    }

    @Override
    public void onError(String reason) {
        AppUtils.hideProgress();
        AppUtils.showErrorDialog(activity, false);
    }
}
