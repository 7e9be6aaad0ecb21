/*
 * Replaces the videos screen's full video list with the loaded collection and reapplies its
 * filters; an error hides progress and shows the error dialog with true.
 */
package app.listeners;

import com.fennevan.schoolgoa.Activities.VideosActivity;

import app.dialogs.AppUtils;
import app.download.SyncManager;

import java.util.Collection;

public class VideosLoadCallback implements SyncManager.DataCallback {

    public final VideosActivity activity;

    public VideosLoadCallback(VideosActivity videosActivity) {
        this.activity = videosActivity;
    }

    @Override
    public void onSuccess(Object data) {
        // data must be a Collection; an empty one still clears allVideos before applyFilters runs.
        Collection videos = (Collection) data;
        AppUtils.hideProgress();
        activity.allVideos.clear();
        if (videos.size() > 0) {
            activity.allVideos.addAll(videos);
        }
        activity.applyFilters();
    }

    @Override
    public void onError(String errorMessage) {
        AppUtils.hideProgress();
        AppUtils.showErrorDialog(activity, true);
    }
}
