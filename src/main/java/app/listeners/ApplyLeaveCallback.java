/*
 * Retrofit callback for a leave application that first hides the progress indicator and skips all
 * UI when the activity is going away. It then shows a success dialog with the new leave balance,
 * the server's error text, or a generic retry message. A network failure shows the generic message
 * in a dialog rather than a toast.
 */
package app.listeners;

import android.content.DialogInterface;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.fennevan.school.teachers.R;
import com.fennevan.schoolgoa.Activities.ApplyLeaveActivity;

import app.dialogs.AppUtils;
import app.leave.LeaveRequest;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ApplyLeaveCallback implements Callback<LeaveRequest> {

    public final ApplyLeaveActivity activity;

    public ApplyLeaveCallback(ApplyLeaveActivity applyLeaveActivity) {
        this.activity = applyLeaveActivity;
    }

    @Override
    public void onResponse(Call<LeaveRequest> call, Response<LeaveRequest> response) {
        // Progress is hidden before the lifecycle checks, so it is cleared even when the activity
        // is already gone.
        AppUtils.hideProgress();
        Log.d("ApplyLeaveActivity", "onResponse() called with: " + "call = [" + call + "], response = [" + response + "]");
        // isDestroyed needs API 17, so older devices rely only on the isFinishing check below;
        // either way no dialog or toast is shown on a screen that is going away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed()) {
            return;
        }
        if (activity.isFinishing()) {
            return;
        }

        if (response.body() != null) {
            // A null or empty error string counts as success, and getBalance is formatted into the
            // success message.
            if (TextUtils.isEmpty(response.body().getError())) {
                // Pressing OK in the success dialog finishes the activity.
                AppUtils.showConfirmDialog(activity,
                        activity.getString(R.string.leave_applied_and_your_leave_balance_is_s,
                                response.body().getBalance()), R.string.success, R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                activity.finish();
                            }
                        }, -1, null);
            } else {
                AppUtils.showErrorDialog(activity, response.body().getError());
            }
        } else {
            // A null body, as Retrofit gives for an HTTP error status, gets only a short toast.
            Toast.makeText(activity, activity.getString(R.string.some_error_occured_performing_this_operation_s, activity.getString(R.string.try_again)), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure(Call<LeaveRequest> call, Throwable t) {
        AppUtils.hideProgress();
        // This uses the same guard as onResponse: nothing is shown once the activity is destroyed
        // or finishing.
        if (activity.isDestroyed() || activity.isFinishing()) {
            return;
        }
        AppUtils.showErrorDialog(activity, activity.getString(R.string.some_error_occured_performing_this_operation_s, activity.getString(R.string.try_again)));
    }
}
