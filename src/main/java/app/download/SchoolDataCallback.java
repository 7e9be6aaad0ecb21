package app.download;

import com.fennevan.school.teachers.R;

import app.leave.VideoCollection;

import q.b;
import q.d_2;
import q.e0;

public class SchoolDataCallback implements d_2<VideoCollection> {

    public final SyncManager repository;
    public final SyncManager.DataCallback callback;

    public SchoolDataCallback(SyncManager repository, SyncManager.DataCallback callback) {
        this.repository = repository;
        this.callback = callback;
    }

    @Override
    public void onResponse(b<VideoCollection> call, e0<VideoCollection> response) {
        // Any non-null body is stored; no success flag is checked.
        if (response.b != null) {
            SessionManager session = repository.session;
            session.saveVideoCollection(response.b);
            repository.saveSession();
            if (callback != null)
                callback.onSuccess(repository.session.getVideoCollection());
        } else {
            if (callback != null)
                callback.onError(repository.context.getString(R.string.error));
        }
    }

    @Override
    public void onFailure(b<VideoCollection> call, Throwable t) {
        if (callback != null)
            callback.onError(t.getMessage());
    }
}
