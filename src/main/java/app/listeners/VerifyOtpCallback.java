package app.listeners;

import android.widget.Toast;

import com.fennevan.schoolgoa.Activities.VerifyOtpActivity;

import app.dialogs.AppUtils;
import app.download.SyncManager;
import app.leave.ApiResponse;

public class VerifyOtpCallback implements SyncManager.DataCallback {

    public final VerifyOtpActivity activity;

    public VerifyOtpCallback(VerifyOtpActivity verifyOtpActivity) {
        this.activity = verifyOtpActivity;
    }

    @Override
    public void onSuccess(Object data) {
        // The data must be an ApiResponse, and on success the verify screen always closes.
        ApiResponse response = (ApiResponse) data;
        AppUtils.hideProgress();
        Toast.makeText(activity, response.getMessage(), Toast.LENGTH_LONG).show();
        activity.finish();
    }

    @Override
    public void onError(String message) {
        AppUtils.hideProgress();
        AppUtils.showError(activity, message);
    }
}
