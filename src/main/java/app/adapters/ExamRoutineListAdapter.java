/*
 * Lists exam-routine Circular items with a title and a reformatted update date. Tapping the row or
 * the view icon opens a dialog showing the title and the raw date string. An item with a non-empty
 * file path gets a download icon tagged "download" or "view", chosen at bind time from
 * SyncManager's exam routine map. A tap on "download" fetches the PDF through
 * AppUtils.downloadFile, and ExamRoutineDownloadCallback then sets the tag to "view" and calls
 * openExamRoutine. openExamRoutine opens the path stored in that map.
 */
package app.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fennevan.school.teachers.R;

import com.afollestad.materialdialogs.MaterialDialog;
import app.dialogs.AppUtils;
import app.listeners.PermissionBaseActivity;
import app.leave.Circular;
import app.leave.DownloadedFile;
import app.download.AppConstants;
import app.download.SyncManager;

import java.util.Date;
import java.util.List;

public class ExamRoutineListAdapter extends RecyclerView.Adapter {

    public List<Circular> items;
    /**
     * This must be an Activity: the dialog builder needs it, and the download path checks it for
     * PermissionBaseActivity.
     */
    public Activity context;

    public ExamRoutineListAdapter(List<Circular> items, Activity context) {
        this.context = context;
        this.items = items;
    }

    public class ExamRoutineViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView subtitleView;
        public ImageView downloadIcon;
        public ImageView viewIcon;
        public RelativeLayout rowLayout;

        public ExamRoutineViewHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.tv_assignment_title_list_row);
            subtitleView = (TextView) view.findViewById(R.id.tv_assignment_subtitle_list_row);
            downloadIcon = (ImageView) view.findViewById(R.id.iv_download_assignment_list_row);
            viewIcon = (ImageView) view.findViewById(R.id.iv_view_assignment_list_row);
            rowLayout = (RelativeLayout) view.findViewById(R.id.rl_assignment_list_row);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.assignment_list_row, parent, false);
        return new ExamRoutineViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ExamRoutineViewHolder viewHolder = (ExamRoutineViewHolder) holder;
        final Circular item = items.get(position);
        viewHolder.titleView.setText(item.getTitle());
        // The date is parsed with the default date-time format, then formatted as
        // day-month-year for display.
        final Date formattedDate = AppUtils.parseDate(item.getUpdatedDate(), AppConstants.defaultDateTimeFormat);
        final String displayDate = AppUtils.formatDate(formattedDate, AppConstants.dayMonthYearFormat);
        viewHolder.subtitleView.setText(displayDate);

        // One listener serves both the row and the view icon, and it captures the item bound at
        // this moment.
        final View.OnClickListener rowClickListener = v -> {
            String title = item.getTitle();
            String updatedDate = item.getUpdatedDate();

            MaterialDialog.Builder builder = new MaterialDialog
                    .Builder(context);
            builder.title(title);
            // The dialog shows the unformatted updated-date string, not the day-month-year text in
            // the subtitle.
            builder.content(updatedDate);
            builder.positiveText("Ok");
            builder.autoDismiss(true);
            builder.cancelable(true);
            builder.canceledOnTouchOutside(true);
            builder.onPositive(
                    new ConfirmDialogListener(ExamRoutineListAdapter.this));
            builder.show();
        };
        viewHolder.rowLayout.setOnClickListener(rowClickListener);
        viewHolder.viewIcon.setOnClickListener(rowClickListener);

        // getFilePath must not be null, since equals is called on it. An empty path hides the
        // icon, and the branch then sets no click listener.
        if (item.getFilePath().equals("")) {
            viewHolder.downloadIcon.setVisibility(View.GONE);
        } else {
            viewHolder.downloadIcon.setVisibility(View.VISIBLE);
            // The tag is reset here because a recycled holder may still carry "view" from another
            // row.
            viewHolder.downloadIcon.setTag("download");
            // The tag becomes "view" only when the exam routine map has an entry marked downloaded; a
            // missing or unfinished entry stays "download".
            if (SyncManager.getInstance().getExamRoutineMap().get(item.getId()) != null) {
                if (SyncManager.getInstance().getExamRoutineMap().get(item.getId()).isDownloaded()) {
                    viewHolder.downloadIcon.setTag("view");
                } else {
                    viewHolder.downloadIcon.setTag("download");
                }
            } else {
                viewHolder.downloadIcon.setTag("download");
            }
            // The tag is read at tap time, so a download that later sets "view" changes the action
            // without a rebind.
            viewHolder.downloadIcon.setOnClickListener(v -> {
                if (viewHolder.downloadIcon.getTag().equals("view")) {
                    openExamRoutine(item);
                } else {
                    // This describes the file to fetch: the circular's id, its file path used as
                    // the URL, and the class type "exam".
                    DownloadedFile downloadedFile = new DownloadedFile();
                    downloadedFile.setId(item.getId());
                    downloadedFile.setUrl(item.getFilePath());
                    downloadedFile.setClassType("exam");
                    // The tap does nothing when the host is not a PermissionBaseActivity or when
                    // ensurePermissions returns false.
                    if (context instanceof PermissionBaseActivity && ((PermissionBaseActivity) context).ensurePermissions(true)) {
                        AppUtils.downloadFile(context,
                                downloadedFile,
                                new ExamRoutineDownloadCallback(this, viewHolder, item),
                                "pdf"
                        );
                    }
                }
            });
        }
    }

    /**
     * Requires an exam routine map entry for the circular, or the map gives null and getPath
     * throws.
     */
    public final void openExamRoutine(Circular circular) {
        String filePath = SyncManager.getInstance().getExamRoutineMap().get(circular.getId()).getPath();
        AppUtils.openFile(filePath, context, context.getString(R.string.open_exam_routine));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
