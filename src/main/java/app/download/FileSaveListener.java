/*
 * Wraps another DownloadListener. On a successful download it records the path on the
 * DownloadedFile entry and stores the entry in a SyncManager collection chosen by its class type,
 * then forwards the path. Errors pass straight through.
 */
package app.download;

import android.app.Activity;

import app.leave.DownloadedFile;

import com.fennevan.school.teachers.R;

import java.io.File;

public final class FileSaveListener implements DownloadListener {
    public final DownloadListener listener;
    public final DownloadedFile entry;
    public final Activity activity;

    public FileSaveListener(DownloadedFile entry, DownloadListener listener, Activity activity) {
        super();
        this.entry = entry;
        this.listener = listener;
        this.activity=activity;
    }

    @Override
    public void onFileDownloaded(String path) {
        // The path is checked again, so an empty path or a missing file is reported as the generic
        // error string instead of success.
        if (path != null && !path.isEmpty() && new File(path).exists()) {
            entry.setPath(path);
            entry.setDownloaded(true);

            // The class type is compared by calling equals on it, so a null type throws. Types
            // other than the three names go to addFileEntry.
            if(entry.getClassType().equals("syllabus")){

                SyncManager.getInstance().getSyllabusMap().put(entry.getId(), entry);

            }else if(entry.getClassType().equals("assignment")){

                SyncManager.getInstance().getAssignmentMap().put(entry.getId(), entry);

            } else if(entry.getClassType().equals("exam")){

                SyncManager.getInstance().getExamRoutineMap().put(entry.getId(),entry);

            } else {

                SyncManager.getInstance().addFileEntry(entry);

            }
            if (listener != null) {
                listener.onFileDownloaded(path);
            }
        } else {
            if (listener != null) {
                listener.onDownloadError(activity.getString(R.string.error));
            }
        }
    }

    @Override
    public void onDownloadError(String error) {
        if (listener != null) {
            listener.onDownloadError(error);
        }
    }
}
