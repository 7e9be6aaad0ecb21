package app.download;

import app.leave.Routine;

import com.fennevan.school.teachers.R;

import q.b;

/**
 * Passes the fetched routine, or a localized error message, to the caller's callback.
 */
public class DataFetchCallback implements q.d_2<Routine> {
    public final SyncManager service;
    public final SyncManager.DataCallback callback;

    public DataFetchCallback(SyncManager service, SyncManager.DataCallback callback) {
        this.service = service;
        this.callback = callback;
    }

    @Override
    public void onFailure(b<Routine> call, Throwable throwable) {
        if (this.callback != null) {
            this.callback.onResult(this.service.context.getString(R.string.unable_to_fetch_data));
        }
    }

    @Override
    public void onResponse(b<Routine> call, q.e0<Routine> response) {
        // A null body, including an error response, is reported as "data not found".
        if (response.b != null) {
            if (this.callback != null) {
                this.callback.onResult(response.b);
            }
        } else if (this.callback != null) {
            this.callback.onResult(this.service.context.getString(R.string.data_not_found));
        }
    }
}
