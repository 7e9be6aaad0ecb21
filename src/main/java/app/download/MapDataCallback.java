package app.download;

import app.leave.ApiResponse;

import com.fennevan.school.teachers.R;

import java.util.HashMap;

import q.b;

/**
 * Hands the response's data map to the callback, or a fetch-error message.
 */
public class MapDataCallback implements q.d_2<ApiResponse<HashMap<String, String>>> {
    public final SyncManager service;
    public final SyncManager.DataCallback callback;

    public MapDataCallback(SyncManager service, SyncManager.DataCallback callback) {
        this.service = service;
        this.callback = callback;
    }

    @Override
    public void onFailure(b<ApiResponse<HashMap<String, String>>> call, Throwable throwable) {
        if (this.callback != null) {
            this.callback.onResult(this.service.context.getString(R.string.unable_to_fetch_data));
        }
    }

    @Override
    public void onResponse(b<ApiResponse<HashMap<String, String>>> call, q.e0<ApiResponse<HashMap<String, String>>> response) {
        // Only the success flag is checked here, so a successful call with no body would fail on
        // getData().
        if (response.b()) {
            if (this.callback != null) {
                this.callback.onResult(response.b.getData());
            }
        } else if (this.callback != null) {
            this.callback.onResult(this.service.context.getString(R.string.unable_to_fetch_data));
        }
    }
}
