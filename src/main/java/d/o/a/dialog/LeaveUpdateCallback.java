/*
 * Handles the reply to a leave status update. Both outcomes first clear dialog.updating and hide
 * the progress, even if the dialog has gone, so a later attempt is not blocked. Messages are shown
 * only while the dialog is still attached. Success, meaning a body with an empty error, shows a
 * saved toast and dismisses the dialog; otherwise the server's error text or a generic retry
 * message is shown.
 */
package d.o.a.dialog;

import android.text.TextUtils;
import android.widget.Toast;

import com.fennevan.school.teachers.R;

import app.dialogs.AppUtils;
import app.leave.ApiResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LeaveUpdateCallback implements Callback<ApiResponse> {

    public final LeaveDetailDialog dialog;

    public LeaveUpdateCallback(LeaveDetailDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {

        dialog.updating = false;
        AppUtils.hideProgress();

        // getActivity and getString need an attached fragment, and getString throws when the
        // fragment is detached.
        if (dialog.isAdded() && !dialog.isRemoving()) {

            if (response.isSuccessful()) {

                ApiResponse apiResponse = response.body();

                if (apiResponse != null) {

                    // TextUtils.isEmpty treats a null error as empty, so a missing error field
                    // counts as success.
                    if (TextUtils.isEmpty(apiResponse.getError())) {

                        Toast.makeText(dialog.getActivity(), R.string.saved_successfully, Toast.LENGTH_SHORT)
                                .show();
                        dialog.dismiss();
                    }
                    else {
                        Toast.makeText(dialog.getActivity(), response.body().getError(), Toast.LENGTH_SHORT).show();
                    }

                    // Returning here keeps the generic message from also appearing after a parsed
                    // body.
                    return;
                }
            }

            // Reached for a non-2xx status or a 2xx reply with no body.
            Toast.makeText(dialog.getActivity(), dialog.getString(R.string.some_error_occured_performing_this_operation_s,
                    dialog.getString(R.string.try_again)), Toast.LENGTH_SHORT).show();

        }
    }

    @Override
    public void onFailure(Call<ApiResponse> call, Throwable t) {

        AppUtils.hideProgress();
        dialog.updating = false;

        if (dialog.isAdded() && !dialog.isRemoving()) {

            Toast.makeText(dialog.getActivity(), dialog.getString(R.string.some_error_occured_performing_this_operation_s,
                    dialog.getString(R.string.try_again)), Toast.LENGTH_SHORT).show();
        }
    }
}
