/*
 * Retrofit callback for a Routine request that reports to a SyncManager.DataCallback: a non-null
 * body goes to onSuccess, while a network failure or a null body goes to onError with a localized
 * message read through the SyncManager's context.
 */
package app.download;

import app.leave.Routine;

import com.fennevan.school.teachers.R;

import retrofit2.Call;

public class DataFetchCallback implements retrofit2.Callback<Routine> {
    public final SyncManager service;
    public final SyncManager.DataCallback callback;

    public DataFetchCallback(SyncManager service, SyncManager.DataCallback callback) {
        this.service = service;
        this.callback = callback;
    }

    @Override
    public void onFailure(Call<Routine> call, Throwable throwable) {
        if (this.callback != null) {
            this.callback.onError(this.service.context.getString(R.string.unable_to_fetch_data));
        }
    }

    @Override
    public void onResponse(Call<Routine> call, retrofit2.Response<Routine> response) {
        // Only the presence of a body decides the outcome; an HTTP error response has a null body
        // in Retrofit and therefore reports data_not_found.
        if (response.body() != null) {
            if (this.callback != null) {
                this.callback.onSuccess(response.body());
            }
        } else if (this.callback != null) {
            this.callback.onError(this.service.context.getString(R.string.data_not_found));
        }
    }
}
