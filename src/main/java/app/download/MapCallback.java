/*
 * Turns the result of a Retrofit call whose body is an ApiResponse holding a string map into one
 * onSuccess or onError call on a SyncManager.DataCallback. A null callback silently drops every
 * outcome, and the SyncManager is read only for its context to build error text.
 */
package app.download;

import android.text.TextUtils;

import com.fennevan.school.teachers.R;

import java.util.HashMap;

import app.leave.ApiResponse;
import retrofit2.Call;
import retrofit2.Callback;

/**
 * An empty getError() in the body means success, and getData() is passed on as the map. A non-empty getError() is
 * passed on as the error message.
 */
public class MapCallback implements Callback<ApiResponse<HashMap<String, String>>> {

    public final SyncManager syncManager;
    public final SyncManager.DataCallback callback;

    public MapCallback(SyncManager syncManager, SyncManager.DataCallback callback) {
        this.syncManager = syncManager;
        this.callback = callback;
    }

    @Override
    public void onResponse(Call<ApiResponse<HashMap<String, String>>> call, retrofit2.Response<ApiResponse<HashMap<String, String>>> response) {
        if (response.isSuccessful() && response.body() != null) {
            if (TextUtils.isEmpty(response.body().getError())) {
                if (callback != null) callback.onSuccess(response.body().getData());
            } else {
                if (callback != null) callback.onError(response.body().getError());
            }
        } else {
            // A non-2xx status or a missing body has no error text of its own, so the generic
            // R.string.error text is used; this needs syncManager.context, which SyncManager.init
            // sets.
            if (callback != null)
                callback.onError(syncManager.context.getString(R.string.error));
        }
    }

    @Override
    public void onFailure(Call<ApiResponse<HashMap<String, String>>> call, Throwable t) {
        // Network and conversion failures pass the throwable's own message, which may be null.
        if (callback != null) callback.onError(t.getMessage());
    }
}
