/*
 * Merges a fetched video collection into the session through updateVideos and saves it. It then
 * hands the session's resulting video list, not the raw response, to an optional DataCallback.
 */
package app.download;

import com.fennevan.school.teachers.R;

import app.leave.VideoCollection;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VideosCallback implements Callback<VideoCollection> {

    public final SyncManager repository;
    public final SyncManager.DataCallback callback;

    public VideosCallback(SyncManager repository, SyncManager.DataCallback callback) {
        this.repository = repository;
        this.callback = callback;
    }

    @Override
    public void onResponse(Call<VideoCollection> call, Response<VideoCollection> response) {
        // Any non-null body counts as success, because no success flag or HTTP status is checked
        // here.
        if (response.body() != null) {
            SessionData session = repository.session;
            session.updateVideos(response.body());
            repository.saveSession();
            if (callback != null)
                callback.onSuccess(repository.session.getVideos());
        } else {
            if (callback != null)
                callback.onError(repository.context.getString(R.string.error));
        }
    }

    @Override
    public void onFailure(Call<VideoCollection> call, Throwable t) {
        // Passes the Throwable's message through, which may be null.
        if (callback != null)
            callback.onError(t.getMessage());
    }
}
