package app.download;

import com.fennevan.school.teachers.R;

import app.leave.ServerInfo;

import q.b;
import q.d_2;
import q.e0;

public class SchoolCodeCallback implements d_2<ServerInfo> {

    public final SyncManager repository;
    public final SyncManager.CompletionCallback callback;

    public SchoolCodeCallback(SyncManager repository, SyncManager.CompletionCallback callback) {
        this.repository = repository;
        this.callback = callback;
    }

    @Override
    public void onResponse(b<ServerInfo> call, e0<ServerInfo> response) {
        if (response.b != null) {
            if (response.b.isSuccess()) {
                // Marked as server data before saving so the stored info carries the flag.
                response.b.setServerData(true);
                SessionManager session = repository.session;
                session.saveServerInfo(response.b);
                repository.saveSession();
                // The API is rebuilt after saving, so it is created from the new server info.
                repository.createApi();
                if (callback != null)
                    callback.onSuccess();
            } else {
                if (callback != null)
                    callback.onError(repository.context.getString(R.string.invalid_school_code, 1));
            }
        } else {
            if (callback != null)
                callback.onError(repository.context.getString(R.string.invalid_school_code, 2));
        }
    }

    @Override
    public void onFailure(b<ServerInfo> call, Throwable t) {
        if (callback != null)
            callback.onError(repository.context.getString(R.string.invalid_school_code, 3));
    }
}
