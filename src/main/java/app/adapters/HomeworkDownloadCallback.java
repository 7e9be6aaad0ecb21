/*
 * Opens a homework file once its download completes, using the owning adapter's activity and an
 * open prompt built from the lower-cased homework title.
 */
package app.adapters;

import com.fennevan.school.teachers.R;

import app.dialogs.AppUtils;
import app.download.DownloadListener;
import app.download.SyncManager;

public class HomeworkDownloadCallback implements DownloadListener {

  public final HomeworkListAdapter adapter;

  public HomeworkDownloadCallback(HomeworkListAdapter adapter) {
    this.adapter = adapter;
  }

  @Override
  public void onFileDownloaded(String path) {

    AppUtils.openFile(path, adapter.activity, adapter.activity.getString(R.string.open_s, SyncManager.getInstance().getHomeworkTitle().toLowerCase()));
  }

  @Override
  public void onDownloadError(String message) {

  }
}
