package app.download;

import android.text.TextUtils;

import com.fennevan.school.teachers.R;

import app.leave.ClassMeeting;

import q.b;
import q.d_2;
import q.e0;

public class ItemSaveCallback implements d_2<ClassMeeting> {

    public final SyncManager repository;
    public final SyncManager.CompletionCallback callback;

    public ItemSaveCallback(SyncManager repository, SyncManager.CompletionCallback callback) {
        this.repository = repository;
        this.callback = callback;
    }

    @Override
    public void onResponse(b<ClassMeeting> call, e0<ClassMeeting> response) {
        // A meeting is saved only on a success status with a body whose error is empty.
        if (response.b() && response.b != null) {
            if(TextUtils.isEmpty(response.b.getError())) {
                SessionManager session = repository.session;
                // Without a meeting id the current time in milliseconds is the key, so such
                // entries never replace older ones.
                session.getMeetingMap().put(TextUtils.isEmpty(response.b.getMeetingId())
                                ? "" + System.currentTimeMillis()
                                : response.b.getMeetingId()
                        , response.b);
                // The session is persisted before the caller hears of success.
                repository.saveSession();
                if (callback != null)
                    callback.onSuccess();
            } else {
                if (callback != null)
                    callback.onError(response.b.getError());
            }
        } else {
            if (callback != null)
                callback.onError(repository.context.getString(R.string.error));
        }
    }

    @Override
    public void onFailure(b<ClassMeeting> call, Throwable t) {
        if (callback != null)
            callback.onError(t.getMessage());
    }
}
