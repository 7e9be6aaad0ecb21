/*
 * Copies a returned AppConfig into the singleton session's login data, saves the session and
 * signals completion; a null body reports a localized error and a network failure reports the
 * throwable's message.
 */
package app.download;

import app.leave.AppConfig;

import com.fennevan.school.teachers.R;

import retrofit2.Call;

public class ReportSaveCallback implements retrofit2.Callback<AppConfig> {
    public final SyncManager service;
    public final SyncManager.CompletionCallback callback;

    public ReportSaveCallback(SyncManager service, SyncManager.CompletionCallback callback) {
        this.service = service;
        this.callback = callback;
    }

    @Override
    public void onFailure(Call<AppConfig> call, Throwable throwable) {
        if (this.callback != null) {
            this.callback.onError(throwable.getMessage());
        }
    }

    @Override
    public void onResponse(Call<AppConfig> call, retrofit2.Response<AppConfig> response) {
        if (response.body() != null) {
            // The copy happens before saveSession so the saved session holds the new
            // configuration.
            SyncManager.getInstance().session.getUserLoginData().copyFrom(response.body());
            this.service.saveSession();
            if (this.callback != null) {
                this.callback.onSuccess();
                return;
            }
            return;
        }
        if (this.callback != null) {
            this.callback.onError(this.service.context.getString(R.string.error));
        }
    }
}
