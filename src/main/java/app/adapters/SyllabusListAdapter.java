/*
 * Lists syllabus entries under one shared subtitle and opens a detail screen when a row or its
 * view icon is tapped. Rows with a file path also show a download icon whose tag, "view" or
 * "download", records whether SyncManager's syllabus map has the file as downloaded. Tapping the
 * icon opens the stored file or builds a download request. When that download finishes,
 * SyllabusDownloadCallback retags the icon and opens the file.
 */
package app.adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fennevan.school.teachers.R;
import com.fennevan.schoolgoa.Activities.SyllabusDetailActivity;

import app.dialogs.AppUtils;
import app.download.SyncManager;
import app.leave.DownloadedFile;
import app.leave.Syllabus;
import app.listeners.PermissionBaseActivity;

import java.util.List;

public class SyllabusListAdapter extends RecyclerView.Adapter {

  /**
   * The same text is shown as the subtitle of every row.
   */
  public String subtitle;
  public List<Syllabus> syllabi;
  public Activity activity;

  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    View itemView =
        LayoutInflater.from(parent.getContext())
            .inflate(R.layout.assignment_list_row, parent, false);
    return new SyllabusViewHolder(itemView);
  }

  public SyllabusListAdapter(List<Syllabus> syllabi, Activity activity) {
    this.syllabi = syllabi;
    this.activity = activity;
  }

  public class SyllabusViewHolder extends RecyclerView.ViewHolder {
    public TextView titleText;
    public TextView subtitleText;
    public ImageView downloadIcon;
    public ImageView viewIcon;
    public RelativeLayout rowLayout;

    public SyllabusViewHolder(View itemView) {
      super(itemView);
      titleText = itemView.findViewById(R.id.tv_assignment_title_list_row);
      subtitleText = itemView.findViewById(R.id.tv_assignment_subtitle_list_row);
      downloadIcon = itemView.findViewById(R.id.iv_download_assignment_list_row);
      viewIcon = itemView.findViewById(R.id.iv_view_assignment_list_row);
      rowLayout = itemView.findViewById(R.id.rl_assignment_list_row);
    }
  }

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    final Syllabus syllabus = syllabi.get(position);
    ((SyllabusViewHolder) holder).titleText.setText(syllabus.getTitle());
    ((SyllabusViewHolder) holder).subtitleText.setText(subtitle);
    View.OnClickListener onViewAction =
        view -> {
          Intent intent = new Intent(activity, SyllabusDetailActivity.class);
          intent.putExtra("KEY_DATA", syllabus);
          activity.startActivity(intent);
        };

    ((SyllabusViewHolder) holder).rowLayout.setOnClickListener(onViewAction);
    ((SyllabusViewHolder) holder).viewIcon.setOnClickListener(onViewAction);

    // Tag the download icon with the action it performs: view a downloaded file or download it.
    if (syllabus.getFilePath().equals("")) {
      ((SyllabusViewHolder) holder).downloadIcon.setVisibility(View.GONE);
    } else {
      ((SyllabusViewHolder) holder).downloadIcon.setVisibility(View.VISIBLE);

      // A missing map entry and an entry not yet downloaded both fall to "download"; only an entry
      // whose isDownloaded is true tags "view".
      if (SyncManager.getInstance().getSyllabusMap().get(syllabus.getId()) != null) {
        if (SyncManager.getInstance().getSyllabusMap().get(syllabus.getId()).isDownloaded()) {
          ((SyllabusViewHolder) holder).downloadIcon.setTag("view");
        } else {
          ((SyllabusViewHolder) holder).downloadIcon.setTag("download");
        }
      } else {
        ((SyllabusViewHolder) holder).downloadIcon.setTag("download");
      }

      ((SyllabusViewHolder) holder)
          .downloadIcon.setOnClickListener(
              view -> {
                // The tag is read at click time, not captured at bind, so a retag by the download
                // callback takes effect without rebinding the row.
                if (((SyllabusViewHolder) holder).downloadIcon.getTag().equals("view")) {
                  // Reached only with a "view" tag, which binding sets only when the map holds a
                  // downloaded entry for this id, and the callback sets only after a download.
                  AppUtils.openFile(
                      SyncManager.getInstance()
                          .getSyllabusMap().get(syllabus.getId())
                          .getPath(), activity, activity.getString(R.string.open_syllabus));

                } else {
                  DownloadedFile downloadedFile = new DownloadedFile();
                  downloadedFile.setId(syllabus.getId());
                  downloadedFile.setUrl(syllabus.getFilePath());
                  downloadedFile.setClassType("syllabus");
                  // A download starts only from a PermissionBaseActivity whose
                  // ensurePermissions(true) returns true; otherwise the tap does nothing here.
                  if (activity instanceof PermissionBaseActivity
                      && ((PermissionBaseActivity) activity).ensurePermissions(true)) {
                    // Inside the lambda, this is the adapter. The callback also takes the holder
                    // and the syllabus so it can later check whether the row still shows this
                    // entry.
                    AppUtils.downloadFile(activity, downloadedFile, new SyllabusDownloadCallback(this, (SyllabusViewHolder) holder, syllabus), "pdf");
                  }
                }
              });
    }
  }

  @Override
  public int getItemCount() {
    return syllabi.size();
  }
}
