/*
 * Reports the outcome of a request returning SecureCodeResponse to an optional CompletionCallback
 * as plain success or failure. It changes no session state, and the owning SyncManager is used
 * only to read the error string from its context.
 */
package app.download;

import com.fennevan.school.teachers.R;

import app.leave.SecureCodeResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FetchCallback implements Callback<SecureCodeResponse> {

    public final SyncManager repository;
    public final SyncManager.CompletionCallback callback;

    public FetchCallback(SyncManager repository, SyncManager.CompletionCallback callback) {
        this.repository = repository;
        this.callback = callback;
    }

    @Override
    public void onResponse(Call<SecureCodeResponse> call, Response<SecureCodeResponse> response) {
        // A null body, as Retrofit gives for a non-2xx status, and a body whose isSuccess is false
        // both end in the same generic error message.
        if (response.body() != null) {
            if (response.body().isSuccess()) {
                if (callback != null)
                    callback.onSuccess();
            } else {
                if (callback != null)
                    callback.onError(repository.context.getString(R.string.unable_to_fetch_data));
            }
        } else {
            if (callback != null)
                callback.onError(repository.context.getString(R.string.unable_to_fetch_data));
        }
    }

    /**
     * Network and conversion failures collapse into that same message, and the Throwable's details
     * are not passed on.
     */
    @Override
    public void onFailure(Call<SecureCodeResponse> call, Throwable t) {
        if (callback != null)
            callback.onError(repository.context.getString(R.string.unable_to_fetch_data));
    }
}
