/*
 * Retrofit callback for an ApiResponse carrying a string map that gives only the inner data to the
 * DataCallback on success, and reports a localized fetch error for network failures or
 * unsuccessful responses.
 */
package app.download;

import app.leave.ApiResponse;

import com.fennevan.school.teachers.R;

import java.util.HashMap;

import retrofit2.Call;

public class MapDataCallback implements retrofit2.Callback<ApiResponse<HashMap<String, String>>> {
    public final SyncManager service;
    public final SyncManager.DataCallback callback;

    public MapDataCallback(SyncManager service, SyncManager.DataCallback callback) {
        this.service = service;
        this.callback = callback;
    }

    @Override
    public void onFailure(Call<ApiResponse<HashMap<String, String>>> call, Throwable throwable) {
        if (this.callback != null) {
            this.callback.onError(this.service.context.getString(R.string.unable_to_fetch_data));
        }
    }

    @Override
    public void onResponse(Call<ApiResponse<HashMap<String, String>>> call, retrofit2.Response<ApiResponse<HashMap<String, String>>> response) {
        // A successful call with no body is reported as a fetch error.
        if (response.isSuccessful() && response.body() != null) {
            if (this.callback != null) {
                // Unlike FeatureDataCallback, the API-level success flag is not checked, and
                // getData is passed on even when it is null.
                this.callback.onSuccess(response.body().getData());
            }
        } else if (this.callback != null) {
            this.callback.onError(this.service.context.getString(R.string.unable_to_fetch_data));
        }
    }
}
