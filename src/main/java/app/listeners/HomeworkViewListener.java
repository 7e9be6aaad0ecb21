/*
 * Download callback for a homework attachment. On success it refreshes the screen and then opens
 * the file, with a prompt built from the open_s string and SyncManager's homework title in lower
 * case. A download error is ignored with no message.
 */
package app.listeners;

import com.fennevan.school.teachers.R;
import com.fennevan.schoolgoa.Activities.HomeworkViewActivity;

import app.dialogs.AppUtils;
import app.download.DownloadListener;
import app.download.SyncManager;

public class HomeworkViewListener implements DownloadListener {
    public final HomeworkViewActivity activity;

    public HomeworkViewListener(HomeworkViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFileDownloaded(String filePath) {
        HomeworkViewActivity.refreshHomework(activity);
        AppUtils.openFile(filePath, activity, activity.getString(R.string.open_s,
                SyncManager.getInstance().getHomeworkTitle().toLowerCase()));
    }

    @Override
    public void onDownloadError(String error) {
    }
}
