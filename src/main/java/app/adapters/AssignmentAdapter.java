/*
 * Shows each assignment as a row with its title, the shared class name and a reformatted deadline.
 * A row tap starts AssignmentDetailActivity with the assignment under "KEY_DATA". The file button
 * appears only when the assignment has a file path, and it calls openFile. openFile looks up a
 * stored copy in SyncManager's assignment map by the assignment's id and opens it. Failing that,
 * and only when the host activity is a PermissionBaseActivity that grants permissions, it
 * downloads the file through AppUtils.downloadFile and opens the downloaded path.
 */
package app.adapters;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fennevan.school.teachers.R;
import com.fennevan.schoolgoa.Activities.AssignmentDetailActivity;

import app.dialogs.AppUtils;
import app.download.AppConstants;
import app.download.DownloadListener;
import app.download.SyncManager;
import app.leave.Assignment;
import app.leave.DownloadedFile;
import app.listeners.PermissionBaseActivity;

import java.util.Date;
import java.util.List;

/**
 * Assignments of one class: title, class name and deadline. A row opens the details; the file
 * button opens a downloaded file or downloads it first.
 */
public class AssignmentAdapter extends RecyclerView.Adapter {

    public List<Assignment> assignments;
    public Activity activity;
    /**
     * Name of the class the list was filtered for, shown on every row.
     */
    public String className = "";

    /**
     * The list is kept by reference, so the row count and each bound row follow its contents at
     * the time of binding.
     */
    public AssignmentAdapter(List<Assignment> assignments, Activity activity) {
        this.assignments = assignments;
        this.activity = activity;
    }

    public class AssignmentViewHolder extends RecyclerView.ViewHolder {
        public final TextView titleText;
        public final TextView classText;
        public final TextView deadlineText;
        public final TextView fileButton;

        public AssignmentViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.tv_title_ras);
            classText = itemView.findViewById(R.id.tv_class_ras);
            deadlineText = itemView.findViewById(R.id.tv_deadline_ras);
            fileButton = itemView.findViewById(R.id.btn_file_ras);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_assignment, parent, false);
        return new AssignmentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        AssignmentViewHolder viewHolder = (AssignmentViewHolder) holder;
        Assignment assignment = assignments.get(position);
        viewHolder.titleText.setText(assignment.getTitle());
        viewHolder.classText.setText(className);
        // An empty deadline gives null here, and parseDate also returns null for text that does
        // not match defaultDateFormat, so a missing or malformed deadline shows blank rather than
        // reaching formatDate with null.
        Date deadline = TextUtils.isEmpty(assignment.getDeadline()) ? null
                : AppUtils.parseDate(assignment.getDeadline(), AppConstants.defaultDateFormat);
        viewHolder.deadlineText.setText(deadline == null ? ""
                : AppUtils.formatDate(deadline, AppConstants.monthDayYearFormat));
        // Listeners are set again on every bind, so a recycled holder opens the assignment now at
        // its position and not the one it showed before.
        viewHolder.itemView.setOnClickListener(v -> {
            Intent intent = new Intent(activity, AssignmentDetailActivity.class);
            intent.putExtra("KEY_DATA", assignment);
            activity.startActivity(intent);
        });
        // Visibility is set in both branches because holders are recycled; a button hidden for an
        // earlier row must be shown again.
        if (TextUtils.isEmpty(assignment.getFilePath())) {
            viewHolder.fileButton.setVisibility(View.GONE);
        } else {
            viewHolder.fileButton.setVisibility(View.VISIBLE);
            viewHolder.fileButton.setOnClickListener(v -> openFile(assignment));
        }
    }

    /**
     * Opens the stored copy of the assignment's file, or downloads it when there is none.
     */
    public void openFile(Assignment assignment) {
        // The chooser title is the open_s string formatted with the lowercased assignment label.
        String title = activity.getString(R.string.open_s, activity.getString(R.string.assignment).toLowerCase());
        // Keyed by assignment id; an assignment that was never downloaded gives null.
        DownloadedFile file = SyncManager.getInstance().getAssignmentMap().get(assignment.getId());
        // All three checks are needed: an entry whose download did not finish, or whose file is
        // gone from storage, falls through to a fresh download.
        if (file != null && file.isDownloaded() && file.isFileAvailable()) {
            AppUtils.openFile(file.getPath(), activity, title);
        } else if (activity instanceof PermissionBaseActivity && ((PermissionBaseActivity) activity).ensurePermissions(true)) {
            DownloadedFile request = new DownloadedFile();
            request.setId(assignment.getId());
            request.setUrl(assignment.getFilePath());
            // downloadFile uses the class type and id as the file name, for example assignment_12,
            // when the URL has no last path segment, and it adds ".pdf" when the name has no
            // extension.
            request.setClassType("assignment");
            AppUtils.downloadFile(activity, request, new DownloadListener() {
                @Override
                public void onFileDownloaded(String path) {
                    AppUtils.openFile(path, activity, title);
                }

                @Override
                public void onDownloadError(String error) {
                    // Download errors reach the user only as this short toast.
                    Toast.makeText(activity, error, Toast.LENGTH_SHORT).show();
                }
            }, "pdf");
        }
    }

    @Override
    public int getItemCount() {
        return assignments.size();
    }
}
