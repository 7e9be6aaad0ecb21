package d.o.a.dialog;

import android.text.TextUtils;
import android.widget.Toast;

import com.fennevan.school.teachers.R;

import app.dialogs.AppUtils;
import app.leave.ApiResponse;

import q.b;
import q.d_2;
import q.e0;

/**
 * Handles the result of a leave status change for a dialog.
 */
public class LeaveUpdateCallback implements d_2<ApiResponse> {

    public final LeaveDetailDialog dialog;

    public LeaveUpdateCallback(LeaveDetailDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onResponse(b<ApiResponse> call, e0<ApiResponse> response) {

        // Clears the guard first so the user can retry whatever the outcome.
        dialog.updating = false;
        AppUtils.hideProgress();

        // Skips UI feedback once the dialog has left its activity.
        if (!dialog.isDetached() && !dialog.isRemoving()) {

            if (response.b()) {

                ApiResponse apiResponse = response.b;

                if (apiResponse != null) {

                    // A successful HTTP response can still carry an error message, which is shown
                    // instead of closing the dialog.
                    if (TextUtils.isEmpty(apiResponse.getError())) {

                        Toast.makeText(dialog.getActivity(), R.string.saved_successfully, Toast.LENGTH_SHORT)
                                .show();
                        dialog.b();
                    }
                    else {
                        Toast.makeText(dialog.getActivity(), response.b.getError(), Toast.LENGTH_SHORT).show();
                    }

                    return;
                }
            }

            // Reached for unsuccessful responses and for an empty body.
            Toast.makeText(dialog.getActivity(), dialog.getString(R.string.some_error_occured_performing_this_operation_s,
                    dialog.getString(R.string.try_again)), Toast.LENGTH_SHORT).show();

        }
    }

    @Override
    public void onFailure(b<ApiResponse> call, Throwable t) {

        AppUtils.hideProgress();
        dialog.updating = false;

        if (!dialog.isDetached() && !dialog.isRemoving()) {

            Toast.makeText(dialog.getActivity(), dialog.getString(R.string.some_error_occured_performing_this_operation_s,
                    dialog.getString(R.string.try_again)), Toast.LENGTH_SHORT).show();
        }
    }
}
