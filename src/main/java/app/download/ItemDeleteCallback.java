/*
 * Handles the reply to deleting a meeting. On success it removes the entry under key from the
 * session's meeting map, saves the session and then notifies the optional CompletionCallback.
 * Otherwise it passes on an error message.
 */
package app.download;

import android.text.TextUtils;

import com.fennevan.school.teachers.R;

import app.leave.ApiResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ItemDeleteCallback implements Callback<ApiResponse> {

    public final SyncManager repository;
    public final SyncManager.CompletionCallback callback;
    public final String key;

    public ItemDeleteCallback(SyncManager repository, String key, SyncManager.CompletionCallback callback) {
        this.repository = repository;
        this.key = key;
        this.callback = callback;
    }

    @Override
    public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
        // Success is judged by the body's error field being null or empty, not by the HTTP status.
        if (response.body() != null && TextUtils.isEmpty(response.body().getError())) {
            SessionData session = repository.session;
            session.getMyMeetings().remove(key);
            // Saved after the removal, so the persisted session no longer lists the deleted
            // meeting.
            repository.saveSession();
            if (callback != null)
                callback.onSuccess();
        } else {
            if (callback != null) {
                // Prefers the server's own error text and falls back to the generic error string
                // only when there is no body.
                callback.onError(response.body() != null
                        ? response.body().getError()
                        : repository.context.getString(R.string.error));
            }
        }
    }

    @Override
    public void onFailure(Call<ApiResponse> call, Throwable t) {
        // Forwards the Throwable's message, which may be null.
        if (callback != null)
            callback.onError(t.getMessage());
    }
}
