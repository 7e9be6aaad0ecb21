/*
 * Retrofit callback for an ApiResponse that checks two levels: transport (HTTP success and a
 * parsed body) and the API's own success flag. Transport failures report a localized fetch error;
 * an API failure passes the server's error text on; success hands the whole ApiResponse to the
 * DataCallback.
 */
package app.download;

import app.leave.ApiResponse;

import com.fennevan.school.teachers.R;

import retrofit2.Call;

public class FeatureDataCallback implements retrofit2.Callback<ApiResponse> {
    public final SyncManager service;
    public final SyncManager.DataCallback callback;

    public FeatureDataCallback(SyncManager service, SyncManager.DataCallback callback) {
        this.service = service;
        this.callback = callback;
    }

    @Override
    public void onFailure(Call<ApiResponse> call, Throwable throwable) {
        if (this.callback != null) {
            this.callback.onError(this.service.context.getString(R.string.unable_to_fetch_data));
        }
    }

    @Override
    public void onResponse(Call<ApiResponse> call, retrofit2.Response<ApiResponse> response) {
        // Checked first, so the getSuccess call below never runs on a null body.
        if (!response.isSuccessful() || response.body() == null) {
            if (this.callback != null) {
                this.callback.onError(this.service.context.getString(R.string.unable_to_fetch_data));
            }
        } else if (response.body().getSuccess()) {
            if (this.callback != null) {
                this.callback.onSuccess(response.body());
            }
        } else if (this.callback != null) {
            // The server's error string is passed on as is and may be null.
            this.callback.onError(response.body().getError());
        }
    }
}
