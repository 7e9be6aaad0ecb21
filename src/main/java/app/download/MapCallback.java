package app.download;

import android.text.TextUtils;

import com.fennevan.school.teachers.R;

import java.util.HashMap;

import app.leave.ApiResponse;
import q.b;
import q.d_2;

/**
 * An empty b() in the body means success, and a() is passed on as the map. A non-empty b() is
 * passed on as the error message.
 */
public class MapCallback implements d_2<ApiResponse<HashMap<String, String>>> {

    public final SyncManager syncManager;
    public final SyncManager.DataCallback callback;

    public MapCallback(SyncManager syncManager, SyncManager.DataCallback callback) {
        this.syncManager = syncManager;
        this.callback = callback;
    }

    @Override
    public void onResponse(b<ApiResponse<HashMap<String, String>>> call, q.e0<ApiResponse<HashMap<String, String>>> response) {
        if (response.b() && response.b != null) {
            if (TextUtils.isEmpty(response.b.b())) {
                if (callback != null) callback.onSuccess(response.b.a());
            } else {
                if (callback != null) callback.onError(response.b.b());
            }
        } else {
            if (callback != null)
                callback.onError(syncManager.context.getString(R.string.error));
        }
    }

    @Override
    public void onFailure(b<ApiResponse<HashMap<String, String>>> call, Throwable t) {
        // Passes the transport error text as it is; it may be null.
        if (callback != null) callback.onError(t.getMessage());
    }
}
