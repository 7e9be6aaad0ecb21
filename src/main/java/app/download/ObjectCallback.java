package app.download;

import com.fennevan.school.teachers.R;

import app.leave.ApiResponse;
import q.b;
import q.d_2;

/**
 * Reports success only when the call succeeded, a body is present and the body's d() is true.
 * Otherwise it reports b() as the error message.
 */
public class ObjectCallback implements d_2<ApiResponse> {

    public final SyncManager syncManager;
    public final SyncManager.DataCallback callback;

    public ObjectCallback(SyncManager syncManager, SyncManager.DataCallback callback) {
        this.syncManager = syncManager;
        this.callback = callback;
    }

    @Override
    public void onResponse(b<ApiResponse> call, q.e0<ApiResponse> response) {
        // An HTTP error or an empty body both map to the generic "unable to fetch" message.
        if (response.b() && response.b != null) {
            if (response.b.d()) {
                if (callback != null) callback.onSuccess(response.b);
            } else {
                if (callback != null) callback.onError(response.b.b());
            }
        } else {
            if (callback != null)
                callback.onError(syncManager.context.getString(R.string.unable_to_fetch_data));
        }
    }

    @Override
    public void onFailure(b<ApiResponse> call, Throwable t) {
        if (callback != null)
            callback.onError(syncManager.context.getString(R.string.unable_to_fetch_data));
    }
}
