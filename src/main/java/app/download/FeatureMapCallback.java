/*
 * Takes a map of NotifyCount values, merges it into the singleton session's module notification
 * data, saves the session and then signals completion; a null body or a network failure goes to
 * onError.
 */
package app.download;

import app.leave.NotifyCount;

import com.fennevan.school.teachers.R;

import java.util.HashMap;

import retrofit2.Call;

public class FeatureMapCallback implements retrofit2.Callback<HashMap<String, NotifyCount>> {
    public final SyncManager service;
    public final SyncManager.CompletionCallback callback;

    public FeatureMapCallback(SyncManager service, SyncManager.CompletionCallback callback) {
        this.service = service;
        this.callback = callback;
    }

    @Override
    public void onFailure(Call<HashMap<String, NotifyCount>> call, Throwable throwable) {
        if (this.callback != null) {
            // getMessage may return null, so the callback can receive a null error text.
            this.callback.onError(throwable.getMessage());
        }
    }

    @Override
    public void onResponse(Call<HashMap<String, NotifyCount>> call, retrofit2.Response<HashMap<String, NotifyCount>> response) {
        if (response.body() != null) {
            // The merge happens before saveSession so the saved session includes the new counts;
            // the session is reached through the singleton rather than the stored service.
            SyncManager.getInstance().session.mergeModuleNotifyData(response.body());
            this.service.saveSession();
            if (this.callback != null) {
                this.callback.onSuccess();
            }
        } else if (this.callback != null) {
            this.callback.onError(this.service.context.getString(R.string.error));
        }
    }
}
