/*
 * Turns the result of a Retrofit call returning a raw ApiResponse into one call on a
 * SyncManager.DataCallback, handing the whole response body to onSuccess rather than its data. A
 * null callback drops every outcome.
 */
package app.download;

import com.fennevan.school.teachers.R;

import app.leave.ApiResponse;
import retrofit2.Call;
import retrofit2.Callback;

/**
 * Reports success only when the call succeeded, a body is present and the body's getSuccess() is true.
 * Otherwise it reports getError() as the error message.
 */
public class ObjectCallback implements Callback<ApiResponse> {

    public final SyncManager syncManager;
    public final SyncManager.DataCallback callback;

    public ObjectCallback(SyncManager syncManager, SyncManager.DataCallback callback) {
        this.syncManager = syncManager;
        this.callback = callback;
    }

    @Override
    public void onResponse(Call<ApiResponse> call, retrofit2.Response<ApiResponse> response) {
        if (response.isSuccessful() && response.body() != null) {
            if (response.body().getSuccess()) {
                if (callback != null) callback.onSuccess(response.body());
            } else {
                if (callback != null) callback.onError(response.body().getError());
            }
        } else {
            // An unsuccessful status, a missing body and a transport failure all end with the same
            // R.string.unable_to_fetch_data text, so the caller cannot tell them apart.
            if (callback != null)
                callback.onError(syncManager.context.getString(R.string.unable_to_fetch_data));
        }
    }

    @Override
    public void onFailure(Call<ApiResponse> call, Throwable t) {
        // Unlike MapCallback, the throwable's message is not passed on.
        if (callback != null)
            callback.onError(syncManager.context.getString(R.string.unable_to_fetch_data));
    }
}
