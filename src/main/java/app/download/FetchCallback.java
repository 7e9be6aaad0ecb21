package app.download;

import com.fennevan.school.teachers.R;

import app.leave.ApiResponse2;

import q.b;
import q.d_2;
import q.e0;

public class FetchCallback implements d_2<ApiResponse2> {

    public final SyncManager repository;
    public final SyncManager.CompletionCallback callback;

    public FetchCallback(SyncManager repository, SyncManager.CompletionCallback callback) {
        this.repository = repository;
        this.callback = callback;
    }

    /**
     * Only reports status; nothing from the response is stored.
     */
    @Override
    public void onResponse(b<ApiResponse2> call, e0<ApiResponse2> response) {
        if (response.b != null) {
            if (response.b.isSuccess()) {
                if (callback != null)
                    callback.onSuccess();
            } else {
                if (callback != null)
                    callback.onError(repository.context.getString(R.string.unable_to_fetch_data));
            }
        } else {
            if (callback != null)
                callback.onError(repository.context.getString(R.string.unable_to_fetch_data));
        }
    }

    @Override
    public void onFailure(b<ApiResponse2> call, Throwable t) {
        // Network failure gives the same message as a rejected or empty response.
        if (callback != null)
            callback.onError(repository.context.getString(R.string.unable_to_fetch_data));
    }
}
