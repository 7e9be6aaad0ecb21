package app.download;

import app.leave.AppConfig;

import com.fennevan.school.teachers.R;

import q.b;

/**
 * Copies the returned config into the login data and saves the session before reporting
 * completion.
 */
public class ReportSaveCallback implements q.d_2<AppConfig> {
    public final SyncManager service;
    public final SyncManager.CompletionCallback callback;

    public ReportSaveCallback(SyncManager service, SyncManager.CompletionCallback callback) {
        this.service = service;
        this.callback = callback;
    }

    @Override
    public void onFailure(b<AppConfig> call, Throwable throwable) {
        if (this.callback != null) {
            this.callback.onError(throwable.getMessage());
        }
    }

    @Override
    public void onResponse(b<AppConfig> call, q.e0<AppConfig> response) {
        if (response.b != null) {
            SyncManager.getInstance().session.getUserLoginData().copyFrom(response.b);
            this.service.saveSession();
            if (this.callback != null) {
                this.callback.onComplete();
                return;
            }
            return;
        }
        // A null body reports the generic error string.
        if (this.callback != null) {
            this.callback.onError(this.service.context.getString(R.string.error));
        }
    }
}
