/*
 * Lists homework entries and wires each row to view, open or download its attachment. Binding
 * fills the date, subject, class, plain-text description, attachment icon and due-date label, and
 * taps on the row or the view icon go to the listener as a "view" action. Tapping the link icon
 * opens a file that SyncManager tracks as downloaded and still present. Otherwise it starts a
 * download whose HomeworkDownloadCallback opens the file when done, or, for entries without a PDF
 * attachment, it opens the PDF path directly.
 */
package app.adapters;

import android.app.Activity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fennevan.school.teachers.R;

import app.dialogs.AppUtils;
import app.download.AppConstants;
import app.download.SyncManager;
import app.leave.DownloadedFile;
import app.leave.Homework;

import java.util.List;

public class HomeworkListAdapter extends RecyclerView.Adapter {

  /**
   * May be null; row and view-icon taps are then ignored.
   */
  public OnHomeworkClickListener listener;
  public Activity activity;
  public List<Homework> homeworkList;

  public HomeworkListAdapter(
      List<Homework> homeworkList, Activity activity, OnHomeworkClickListener listener) {
    this.homeworkList = homeworkList;
    this.listener = listener;
    this.activity = activity;
  }

  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    View view =
        LayoutInflater.from(parent.getContext())
            .inflate(R.layout.new_homework_list_item, parent, false);
    return new HomeworkViewHolder(view);
  }

  public class HomeworkViewHolder extends RecyclerView.ViewHolder {
    public final TextView dateText;
    public final TextView descriptionText;
    public final ImageView viewIcon;
    public final ImageView linkIcon;
    public final View rowLayout;
    public final TextView subjectText;
    public final TextView classText;
    public final TextView dueDateText;

    public HomeworkViewHolder(View itemView) {
      super(itemView);
      dateText = itemView.findViewById(R.id.tv_date_homework);
      descriptionText = itemView.findViewById(R.id.tv_description_homework);
      viewIcon = itemView.findViewById(R.id.iv_view_homework);
      linkIcon = itemView.findViewById(R.id.iv_link_homework);
      subjectText = itemView.findViewById(R.id.tv_subject_name);
      classText = itemView.findViewById(R.id.tv_class_name);
      dueDateText = itemView.findViewById(R.id.tv_due_date_homework);
      rowLayout = itemView.findViewById(R.id.rl_assignment_list_row);
    }

    /**
     * Shows a due-date label only when the homework has a due date and a day count other than
     * Integer.MAX_VALUE, which the code treats as no usable count. The colour is reset to the
     * default before the branches because holders are reused, and a row that was past due would
     * otherwise keep the past colour. Example: days 3 selects the plural string with 3, days 1 the
     * singular one, and 0 the due-today text.
     */
    public final void updateDueDate(Homework homework) {
      if (AppUtils.isEmptyDate(homework.getDueDate())) {
        dueDateText.setVisibility(View.GONE);
      } else {
        int days = homework.getDaysUntilDue();
        if (days == Integer.MAX_VALUE) {
          dueDateText.setVisibility(View.GONE);
          return;
        }
        dueDateText.setVisibility(View.VISIBLE);
        dueDateText.setTextColor(activity.getResources().getColor(R.color.colorDeadlineDefault));
        if (days < 0) {
          // passed the due date
          dueDateText.setText(activity.getString(R.string.past_due_date));
          dueDateText.setTextColor(activity.getResources().getColor(R.color.colorDeadlinePast));
        } else if (days == 0) {
          dueDateText.setText(activity.getString(R.string.due_today));
        } else if (days == 1) {
          dueDateText.setText(activity.getString(R.string.due_in_d_day, days));
        } else {
          dueDateText.setText(activity.getString(R.string.due_in_d_days, days));
        }
      }
    }
  }

  public interface OnHomeworkClickListener {
    void onHomeworkAction(String action, Homework homework);
  }

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

    // The created date is parsed with the default format and reformatted with the short one. Each
    // space is then turned into a line break, so a multi-word date shows as stacked lines.
    Homework homework = homeworkList.get(position);

    ((HomeworkViewHolder) holder)
        .dateText
        .setText(
                AppUtils.formatDate(AppUtils.parseDate(homework.getCreatedDate(), AppConstants.defaultDateFormat), AppConstants.shortDateFormat).replace(
                ' '
                    + "", "\n"));
    ((HomeworkViewHolder) holder).subjectText.setText(homework.getSubjectName());
    ((HomeworkViewHolder) holder)
        .classText
        .setText(activity.getString(R.string.enclosing_brackets, homework.getClassAndSection()));

    // Html.fromHtml strips the markup and toString drops the spans, so the description shows as
    // plain text.
    String description = homework.getDescription().trim();
    ((HomeworkViewHolder) holder).descriptionText.setText(Html.fromHtml(description).toString());

    // Visibility is set in both branches because a reused holder may carry the previous row's
    // state.
    if (homework.hasPdfAttachment()) {
      ((HomeworkViewHolder) holder).linkIcon.setVisibility(View.VISIBLE);
    } else {
      ((HomeworkViewHolder) holder).linkIcon.setVisibility(View.GONE);
    }

    View.OnClickListener onViewAction =
        view -> {
          if (listener != null) {
            listener.onHomeworkAction("view", homework);
          }
        };
    ((HomeworkViewHolder) holder).rowLayout.setOnClickListener(onViewAction);
    ((HomeworkViewHolder) holder).viewIcon.setOnClickListener(onViewAction);
    ((HomeworkViewHolder) holder)
        .linkIcon.setOnClickListener(
            view -> {
              // The cached copy is found by the attachment's remote path and is opened only if it
              // is marked downloaded and the file is still available.
              if (homework.hasPdfAttachment()) {
                DownloadedFile file =
                    SyncManager.getInstance().getDownloadedFile(homework.getFilePath());
                if (file != null && file.isDownloaded() && file.isFileAvailable()) {
                  AppUtils.openFile(file.getPath(), activity, activity.getString(R.string.open_s, SyncManager.getInstance().getHomeworkTitle().toLowerCase()));
                } else {
                  DownloadedFile request = new DownloadedFile();
                  request.setUrl(homework.getFilePath());
                  request.setClassType("homework");
                  request.setId(homework.getId());
                  // Inside the lambda, this is the adapter, which the callback needs for its
                  // activity.
                  AppUtils.downloadFile(activity, request, new HomeworkDownloadCallback(this), "pdf");
                }
              } else {
                AppUtils.openFile(homework.getPdfFilePath(),activity, activity.getString(R.string.open_s, SyncManager.getInstance().getHomeworkTitle().toLowerCase()));
              }
            });
    ((HomeworkViewHolder) holder).updateDueDate(homework);
  }

  @Override
  public int getItemCount() {
    return homeworkList.size();
  }
}
