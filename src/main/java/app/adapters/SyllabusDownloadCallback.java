/*
 * Finishes a syllabus download started from SyllabusListAdapter. If the holder still shows that
 * syllabus, it marks the row's download icon to view the file, and it then opens the downloaded
 * file.
 */
package app.adapters;

import com.fennevan.school.teachers.R;

import app.dialogs.AppUtils;
import app.download.DownloadListener;
import app.download.SyncManager;
import app.leave.Syllabus;

public class SyllabusDownloadCallback implements DownloadListener {

  public final SyllabusListAdapter adapter;
  public final SyllabusListAdapter.SyllabusViewHolder holder;
  public final Syllabus syllabus;

  public SyllabusDownloadCallback(SyllabusListAdapter syllabusListAdapter, SyllabusListAdapter.SyllabusViewHolder holder, Syllabus syllabus) {
    this.adapter = syllabusListAdapter;
    this.holder = holder;
    this.syllabus = syllabus;
  }

  @Override
  public void onFileDownloaded(String url) {
    // The holder may have been reused for another row by the time the download finishes; then
    // its tag is left alone.
    if (holder.getBindingAdapterPosition() == adapter.syllabi.indexOf(syllabus))
      holder.downloadIcon.setTag("view");
    // The file is found by id in SyncManager's syllabus map, not through the url argument, so that
    // map must hold an entry for this syllabus by now.
    AppUtils.openFile(
        SyncManager.getInstance()
            .getSyllabusMap().get(syllabus.getId())
            .getPath(), adapter.activity, adapter.activity.getString(R.string.open_syllabus));

  }

  @Override
  public void onDownloadError(String message) {

  }
}
