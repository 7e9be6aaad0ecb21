/*
 * Runs on a background thread and prunes the homework list held in the SyncManager singleton's
 * session. Entries with status 0 have their local PDF deleted and are removed unless they are
 * pending upload; other entries older than the retention days from settings are removed with their
 * files unless pending upload. running is true between onPreExecute and onPostExecute, and the
 * listener is told on the main thread once pruning ends. The session is not saved here.
 */
package app.task;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import app.download.AppConstants;
import app.download.SyncManager;
import app.leave.Homework;

import app.dialogs.AppUtils;

import java.io.File;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public final class ExpiredDataCleaner extends AsyncTask<String, Void, String> {

    public final OnCleanupListener listener;

    public boolean running = false;

    public interface OnCleanupListener {
        void onCleanupFinished();
    }

    public ExpiredDataCleaner(OnCleanupListener listener) {
        this.listener = listener;
    }

    /**
     * A file is deleted only when the path is non-empty and points to an existing, readable
     * regular file; exceptions are caught so one bad entry does not stop the loop.
     */
    public void deleteLocalFile(Homework homework) {
        try {
            if (!TextUtils.isEmpty(homework.getPdfFilePath())) {
                File file = new File(homework.getPdfFilePath());
                if (file.exists() && file.isFile() && file.canRead()) {
                    if (file.delete()) {
                        Log.d("HwDataManager", "file deleted at = [" + file.getPath() + "]");
                    } else {
                        Log.e("HwDataManager", "file not deleted at = [" + file.getPath() + "]");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Drops deleted homework and homework older than the retention period, unless it still awaits upload.
    @Override
    public String doInBackground(String... params) {
        Date dateNow = new Date();
        // Read once per run, so a settings change during the loop has no effect until the next
        // run.
        int retentionDays = SyncManager.getInstance().session.getUserLoginData().getSettings().getHwDeleteDaysCount();

        // Walking from the end means remove(y) shifts only entries that were already visited, so
        // no index is skipped.
        for(int y = SyncManager.getInstance().session.getHomeworkData().size() - 1; y >= 0; --y) {
            Homework homework = SyncManager.getInstance().session.getHomeworkData().get(y);
            if (homework.getStatus() == 0) {
                // The local PDF is deleted even when the entry is pending upload; in that case
                // only the list entry is kept.
                this.deleteLocalFile(homework);
                if (!homework.isPendingUpload()) {
                    SyncManager.getInstance().session.getHomeworkData().remove(y);
                    continue;
                }
            }else {
                // The created date is read as dd/MM/yyyy, so the age is measured from midnight of
                // that day.
                Date resultDate = AppUtils.parseDate(homework.getCreatedDate(), AppConstants.dayMonthYearFormat);

                long diff = dateNow.getTime() - resultDate.getTime();
                // TimeUnit.convert truncates, so 2.9 days counts as 2. With 7 retention days, an
                // entry 8 days old is removed; with 0, every past entry not pending upload is
                // removed.
                int dayCount = (int)TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS);
                if (dayCount >= retentionDays && !homework.isPendingUpload()) {
                    this.deleteLocalFile(homework);
                    SyncManager.getInstance().session.getHomeworkData().remove(y);
                }
            }
        }

        return null;
    }

    @Override
    public void onPostExecute(String result) {
        super.onPostExecute(result);
        // Cleared on the main thread after doInBackground returns, before the listener is called.
        this.running = false;
        Log.e("HwDataManager", "HwDataManager onPostExecute() called hwListLenght : " + SyncManager.getInstance().session.getHomeworkData().size());
        if (this.listener != null) {
            this.listener.onCleanupFinished();
        }
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        this.running = true;
        Log.e("HwDataManager", "HwDataManager onPreExecute() called hwListLenght : " + SyncManager.getInstance().session.getHomeworkData().size());
    }
}
