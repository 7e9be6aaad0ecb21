/*
 * Handles the reply to a phone-number request. On success it shows the server's message, sets
 * lastRequestTime to 120 and opens VerifyOtpActivity with the phone number, username and that
 * value, then finishes the current screen. An error hides progress and shows the message in a
 * dialog.
 */
package app.listeners;

import android.content.Intent;
import android.widget.Toast;

import com.fennevan.schoolgoa.Activities.InputPhoneActivity;
import com.fennevan.schoolgoa.Activities.VerifyOtpActivity;

import app.dialogs.AppUtils;
import app.download.SyncManager;
import app.leave.ApiResponse;

public class InputPhoneCallback implements SyncManager.DataCallback {

    public final InputPhoneActivity activity;

    public InputPhoneCallback(InputPhoneActivity inputPhoneActivity) {
        this.activity = inputPhoneActivity;
    }

    @Override
    public void onSuccess(Object data) {
        // data must be an ApiResponse; any other type throws ClassCastException before progress is
        // hidden.
        ApiResponse response = (ApiResponse) data;
        AppUtils.hideProgress();
        Toast.makeText(activity, response.getMessage(), Toast.LENGTH_LONG).show();
        try {
            activity.lastRequestTime = 120L;
        } catch (Exception e) {
            e.printStackTrace();
        }
        final Intent intent = new Intent(activity, VerifyOtpActivity.class);
        intent.putExtra("KEY_PHONE_NO", activity.phoneField.getText().toString().trim());
        intent.putExtra("KEY_USERNAME", activity.usernameField.getText().toString().trim());
        // KEY_EXPIRES_IN carries the long value 120 that was just set.
        intent.putExtra("KEY_EXPIRES_IN", activity.lastRequestTime);
        // Starting the next screen and finishing this one run on the UI thread, whichever thread
        // delivered onSuccess.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.startActivity(intent);
                activity.finish();
            }
        });
    }

    @Override
    public void onError(String message) {
        AppUtils.hideProgress();
        AppUtils.showErrorDialog(activity, message);
    }
}
