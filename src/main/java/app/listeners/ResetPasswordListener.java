/*
 * Completion callback for a password reset. On success it shows a toast asking the user to log in,
 * hides progress, opens the login screen and closes the reset screen. On error it hides progress
 * and shows an error dialog.
 */
package app.listeners;

import android.content.Intent;
import android.widget.Toast;

import com.fennevan.school.teachers.R;
import com.fennevan.schoolgoa.Activities.LoginActivity;
import com.fennevan.schoolgoa.Activities.ResetPasswordActivity;

import app.dialogs.AppUtils;
import app.download.SyncManager;

public class ResetPasswordListener implements SyncManager.DataCallback {


    public final ResetPasswordActivity activity;

    public ResetPasswordListener(ResetPasswordActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        String msg = activity.getResources().getString(R.string.password_set_successfully_please_login);
        Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
        AppUtils.hideProgress();
        final Intent intent = new Intent(activity, LoginActivity.class);
        // Starting the login screen and finishing this one are run through runOnUiThread, which
        // runs at once when already on the UI thread.
        activity.runOnUiThread(() -> {
            activity.startActivity(intent);
            // Finishing after the launch keeps the reset screen out of the back stack.
            activity.finish();
        });
    }

    @Override
    public void onError(String reason) {
        AppUtils.hideProgress();
        AppUtils.showErrorDialog(activity, false);
    }
}
