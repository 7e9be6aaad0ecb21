package app.adapters;

import android.widget.Toast;

import app.download.DownloadListener;
import app.leave.Circular;

/**
 * Download result for one assignment row: marks it viewable and opens it, or shows the error.
 */
public class ExamRoutineDownloadCallback implements DownloadListener {
    public final ExamRoutineListAdapter adapter;
    public final ExamRoutineListAdapter.ExamRoutineViewHolder holder;
    public final Circular circular;

    public ExamRoutineDownloadCallback(ExamRoutineListAdapter adapter,
                                      ExamRoutineListAdapter.ExamRoutineViewHolder holder, Circular circular) {
        this.adapter = adapter;
        this.holder = holder;
        this.circular = circular;
    }

    @Override
    public void onFileDownloaded(String filePath) {
        // Setting the tag to "view" makes the next tap open the file instead of downloading it
        // again; a holder rebound to another row meanwhile is left alone.
        if (holder.getBindingAdapterPosition() == adapter.items.indexOf(circular))
            holder.downloadIcon.setTag("view");
        adapter.openExamRoutine(circular);
    }

    @Override
    public void onDownloadError(String error) {
        Toast.makeText(adapter.context, error, Toast.LENGTH_SHORT).show();
    }
}
