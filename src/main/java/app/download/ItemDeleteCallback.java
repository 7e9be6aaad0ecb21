package app.download;

import android.text.TextUtils;

import com.fennevan.school.teachers.R;

import app.leave.ApiResponse;

import q.b;
import q.d_2;
import q.e0;

public class ItemDeleteCallback implements d_2<ApiResponse> {

    public final SyncManager repository;
    public final SyncManager.CompletionCallback callback;
    public final String key;

    public ItemDeleteCallback(SyncManager repository, String key, SyncManager.CompletionCallback callback) {
        this.repository = repository;
        this.key = key;
        this.callback = callback;
    }

    @Override
    public void onResponse(b<ApiResponse> call, e0<ApiResponse> response) {
        // Success depends only on a body with an empty error; the status code is not checked.
        if (response.b != null && TextUtils.isEmpty(response.b.getError())) {
            SessionManager session = repository.session;
            // Only the in-memory map is changed here; saveSession is not called.
            session.getMeetingMap().remove(key);
            if (callback != null)
                callback.onSuccess();
        } else {
            if (callback != null) {
                callback.onError(response.b != null
                        ? response.b.getError()
                        : repository.context.getString(R.string.error));
            }
        }
    }

    @Override
    public void onFailure(b<ApiResponse> call, Throwable t) {
        if (callback != null)
            callback.onError(t.getMessage());
    }
}
