/*
 * Handles the reply to an OTP resend. Success hides progress and calls
 * VerifyOtpActivity.onOtpResent for this screen without using the data, and an error shows the
 * message in a dialog.
 */
package app.listeners;

import com.fennevan.schoolgoa.Activities.VerifyOtpActivity;

import app.dialogs.AppUtils;
import app.download.SyncManager;

public class OtpResendCallback implements SyncManager.DataCallback {

    public final VerifyOtpActivity activity;

    public OtpResendCallback(VerifyOtpActivity verifyOtpActivity) {
        this.activity = verifyOtpActivity;
    }

    @Override
    public void onSuccess(Object data) {
        AppUtils.hideProgress();
        VerifyOtpActivity.onOtpResent(activity);
    }

    @Override
    public void onError(String message) {
        AppUtils.hideProgress();
        AppUtils.showErrorDialog(activity, message);
    }
}
