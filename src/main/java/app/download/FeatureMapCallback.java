package app.download;

import app.leave.RetryCounter;

import com.fennevan.school.teachers.R;

import java.util.HashMap;

import q.b;

/**
 * Merges the per-module notify data into the session and saves it before signalling completion.
 */
public class FeatureMapCallback implements q.d_2<HashMap<String, RetryCounter>> {
    public final SyncManager service;
    public final SyncManager.CompletionCallback callback;

    public FeatureMapCallback(SyncManager service, SyncManager.CompletionCallback callback) {
        this.service = service;
        this.callback = callback;
    }

    @Override
    public void onFailure(b<HashMap<String, RetryCounter>> call, Throwable throwable) {
        if (this.callback != null) {
            this.callback.onError(throwable.getMessage());
        }
    }

    @Override
    public void onResponse(b<HashMap<String, RetryCounter>> call, q.e0<HashMap<String, RetryCounter>> response) {
        if (response.b != null) {
            SyncManager.getInstance().session.mergeModuleNotifyData(response.b);
            this.service.saveSession();
            if (this.callback != null) {
                this.callback.onComplete();
            }
        } else if (this.callback != null) {
            // A null body gives the generic error string.
            this.callback.onError(this.service.context.getString(R.string.error));
        }
    }
}
