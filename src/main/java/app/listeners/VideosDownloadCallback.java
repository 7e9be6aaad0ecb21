/*
 * Holds a videos screen and one VideoLesson. When the DataCallback succeeds, it passes both to
 * VideosActivity.handleDownloadClick and ignores the data; an error does nothing.
 */
package app.listeners;

import com.fennevan.schoolgoa.Activities.VideosActivity;

import app.download.SyncManager;
import app.leave.VideoLesson;

public class VideosDownloadCallback implements SyncManager.DataCallback {

    public final VideosActivity activity;
    public final VideoLesson file;

    public VideosDownloadCallback(VideosActivity videosActivity, VideoLesson videoLesson) {
        this.activity = videosActivity;
        this.file = videoLesson;
    }

    @Override
    public void onSuccess(Object data) {
        VideosActivity.handleDownloadClick(activity, file);
    }

    @Override
    public void onError(String message) {
    }
}
