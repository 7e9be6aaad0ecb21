package app.download;

import app.leave.ApiResponse;

import com.fennevan.school.teachers.R;

import q.b;

/**
 * Reports the API response only when both the HTTP call and the body's own success flag say so.
 */
public class FeatureDataCallback implements q.d_2<ApiResponse> {
    public final SyncManager service;
    public final SyncManager.DataCallback callback;

    public FeatureDataCallback(SyncManager service, SyncManager.DataCallback callback) {
        this.service = service;
        this.callback = callback;
    }

    @Override
    public void onFailure(b<ApiResponse> call, Throwable throwable) {
        if (this.callback != null) {
            this.callback.onResult(this.service.context.getString(R.string.unable_to_fetch_data));
        }
    }

    @Override
    public void onResponse(b<ApiResponse> call, q.e0<ApiResponse> response) {
        // An HTTP error or empty body gives the generic fetch error; a body with success false
        // passes on its own error text.
        if (!response.b() || response.b == null) {
            if (this.callback != null) {
                this.callback.onResult(this.service.context.getString(R.string.unable_to_fetch_data));
            }
        } else if (response.b.getSuccess()) {
            if (this.callback != null) {
                this.callback.onResult(response.b);
            }
        } else if (this.callback != null) {
            this.callback.onResult(response.b.getError());
        }
    }
}
