/*
 * Stores the meeting returned after a save. When the call succeeds with a body whose error field
 * is empty, the ClassMeeting is put into the session's meeting map and the session is saved before
 * the optional CompletionCallback hears of success.
 */
package app.download;

import android.text.TextUtils;

import com.fennevan.school.teachers.R;

import app.leave.ClassMeeting;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ItemSaveCallback implements Callback<ClassMeeting> {

    public final SyncManager repository;
    public final SyncManager.CompletionCallback callback;

    public ItemSaveCallback(SyncManager repository, SyncManager.CompletionCallback callback) {
        this.repository = repository;
        this.callback = callback;
    }

    @Override
    public void onResponse(Call<ClassMeeting> call, Response<ClassMeeting> response) {
        if (response.isSuccessful() && response.body() != null) {
            if(TextUtils.isEmpty(response.body().getError())) {
                SessionData session = repository.session;
                // Keyed by the server's meeting id, or by the current time in milliseconds when
                // that id is empty, e.g. a time of 1234 gives key "1234". A repeated id replaces
                // the earlier entry.
                session.getMyMeetings().put(TextUtils.isEmpty(response.body().getMeetingId())
                                ? "" + System.currentTimeMillis()
                                : response.body().getMeetingId()
                        , response.body());
                repository.saveSession();
                if (callback != null)
                    callback.onSuccess();
            } else {
                // A parsed body carrying an error field reports that server text unchanged.
                if (callback != null)
                    callback.onError(response.body().getError());
            }
        } else {
            // A non-2xx status or a missing body both yield the generic error string.
            if (callback != null)
                callback.onError(repository.context.getString(R.string.error));
        }
    }

    @Override
    public void onFailure(Call<ClassMeeting> call, Throwable t) {
        if (callback != null)
            callback.onError(t.getMessage());
    }
}
