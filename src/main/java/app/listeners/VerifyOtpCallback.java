package app.listeners;

import android.content.Intent;
import android.widget.Toast;

import com.fennevan.schoolgoa.Activities.ResetPasswordActivity;
import com.fennevan.schoolgoa.Activities.VerifyOtpActivity;

import app.dialogs.AppUtils;
import app.download.SyncManager;
import app.leave.ApiResponse;

import java.util.Map;

public class VerifyOtpCallback implements SyncManager.DataCallback {

    public final VerifyOtpActivity activity;

    public VerifyOtpCallback(VerifyOtpActivity verifyOtpActivity) {
        this.activity = verifyOtpActivity;
    }

    @Override
    public void onSuccess(Object data) {
        // The data must be an ApiResponse, and on success the verify screen always closes, opening
        // the new-password screen for the user the code was made for.
        ApiResponse response = (ApiResponse) data;
        AppUtils.hideProgress();
        Toast.makeText(activity, response.getMessage(), Toast.LENGTH_LONG).show();
        Map<?, ?> verified = (Map<?, ?>) response.getData();
        Intent intent = new Intent(activity, ResetPasswordActivity.class);
        intent.putExtra("KEY_USER_ID", String.valueOf(verified.get("user_id")));
        activity.startActivity(intent);
        activity.finish();
    }

    @Override
    public void onError(String message) {
        AppUtils.hideProgress();
        AppUtils.showErrorDialog(activity, message);
    }
}
