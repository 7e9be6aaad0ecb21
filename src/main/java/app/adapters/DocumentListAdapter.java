/*
 * Shows each StudyMaterial as a row with its name and display text, and hides the layout's view
 * icon once per holder. A tap on the row or on the download icon calls openOrDownload only when
 * the document has a non-empty file path. openOrDownload looks up a saved copy by file URL in
 * SyncManager and opens it when that copy is complete and present on disk. Otherwise it builds a
 * DownloadedFile request and starts a download that opens the file when finished, provided the
 * host activity is a PermissionBaseActivity that grants permissions.
 */
package app.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fennevan.school.teachers.R;

import app.dialogs.AppUtils;
import app.download.DownloadListener;
import app.download.SyncManager;
import app.leave.DownloadedFile;
import app.leave.StudyMaterial;
import app.listeners.PermissionBaseActivity;

import java.util.List;

/**
 * Lists documents such as circulars; a tap downloads the document's file, or opens it once it has
 * been downloaded.
 */
public class DocumentListAdapter extends RecyclerView.Adapter {

    public final List<StudyMaterial> documents;
    public final Activity activity;

    public DocumentListAdapter(List<StudyMaterial> documents, Activity activity) {
        this.documents = documents;
        this.activity = activity;
    }

    public class DocumentViewHolder extends RecyclerView.ViewHolder {
        public final TextView titleText;
        public final TextView subtitleText;
        public final ImageView downloadIcon;

        public DocumentViewHolder(View view) {
            super(view);
            titleText = view.findViewById(R.id.tv_assignment_title_list_row);
            subtitleText = view.findViewById(R.id.tv_assignment_subtitle_list_row);
            downloadIcon = view.findViewById(R.id.iv_download_assignment_list_row);
            // The row layout has a view icon that this list never uses; binding never shows it
            // again, so hiding it once here is enough.
            view.findViewById(R.id.iv_view_assignment_list_row).setVisibility(View.GONE);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.assignment_list_row, parent, false);
        return new DocumentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        DocumentViewHolder viewHolder = (DocumentViewHolder) holder;
        StudyMaterial document = documents.get(position);
        viewHolder.titleText.setText(document.getName());
        viewHolder.subtitleText.setText(document.getDisplayText());
        // A null or empty path hides the icon and turns both taps into no-ops.
        boolean hasFile = document.getFilePath() != null && !document.getFilePath().isEmpty();
        viewHolder.downloadIcon.setVisibility(hasFile ? View.VISIBLE : View.GONE);
        // One listener serves both the row and the icon; it captures this row's document and
        // hasFile at bind time, so recycled holders act on their current row.
        View.OnClickListener onTap = v -> {
            if (hasFile) openOrDownload(document);
        };
        viewHolder.itemView.setOnClickListener(onTap);
        viewHolder.downloadIcon.setOnClickListener(onTap);
    }

    public final void openOrDownload(StudyMaterial document) {
        // The saved copy is found by the file URL, not by the document id, so two documents
        // sharing one URL share one saved copy.
        DownloadedFile saved = SyncManager.getInstance().getDownloadedFile(document.getFilePath());
        // An entry that is unfinished, or whose file has been removed, leads to a new download
        // instead of a failed open.
        if (saved != null && saved.isDownloaded() && saved.isFileAvailable()) {
            AppUtils.openFile(saved.getPath(), activity, activity.getString(R.string.open_document));
            return;
        }
        // The request is built before the permission check and is simply dropped when the check
        // fails.
        DownloadedFile downloadedFile = new DownloadedFile();
        downloadedFile.setId(document.getId());
        downloadedFile.setUrl(document.getFilePath());
        // The document's own type becomes the class type, which downloadFile uses in the fallback
        // file name type_id when the URL has no last path segment.
        downloadedFile.setClassType(document.type);
        if (activity instanceof PermissionBaseActivity && ((PermissionBaseActivity) activity).ensurePermissions(true)) {
            AppUtils.downloadFile(activity, downloadedFile, new DownloadListener() {
                @Override
                public void onFileDownloaded(String path) {
                    AppUtils.openFile(path, activity, activity.getString(R.string.open_document));
                }

                @Override
                public void onDownloadError(String error) {
                    // The download task has already shown the error.
                }
            }, "pdf");
        }
    }

    @Override
    public int getItemCount() {
        return documents.size();
    }
}
