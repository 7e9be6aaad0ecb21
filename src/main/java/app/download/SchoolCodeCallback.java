/*
 * Handles the reply to a school-code lookup. A successful ServerInfo is flagged as server data,
 * stored in the session and saved, and then SyncManager.createApi runs before success is reported.
 */
package app.download;

import com.fennevan.school.teachers.R;

import app.leave.ServerInfo;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SchoolCodeCallback implements Callback<ServerInfo> {

    public final SyncManager repository;
    public final SyncManager.CompletionCallback callback;

    public SchoolCodeCallback(SyncManager repository, SyncManager.CompletionCallback callback) {
        this.repository = repository;
        this.callback = callback;
    }

    @Override
    public void onResponse(Call<ServerInfo> call, Response<ServerInfo> response) {
        if (response.body() != null) {
            if (response.body().isSuccess()) {
                // The flag is set before storing, so the session keeps the flagged object.
                response.body().setServerData(true);
                SessionData session = repository.session;
                session.setSchoolCodeData(response.body());
                repository.saveSession();
                // Called only once the new server info is in the session and saved.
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
    public void onFailure(Call<ServerInfo> call, Throwable t) {
        if (callback != null)
            callback.onError(repository.context.getString(R.string.invalid_school_code, 3));
    }
}
