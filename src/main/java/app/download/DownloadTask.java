/*
 * Downloads one URL to a named file on a background thread, with a cancellable progress dialog and
 * a partial wake lock held meanwhile. The constructor builds the dialog. onPreExecute takes the
 * lock and shows the dialog. doInBackground picks a folder, streams the body and publishes
 * percentages to onProgressUpdate. onPostExecute releases the lock and reports to the
 * DownloadListener. doInBackground returns either the absolute path or an error text in the same
 * String, so onPostExecute tells them apart by checking whether the value names an existing file.
 */
package app.download;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.PowerManager;
import android.widget.Toast;

import app.dialogs.AppUtils;

import com.fennevan.school.teachers.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadTask extends AsyncTask<String, Integer, String> {
    public Activity activity;
    public DownloadListener listener;
    public PowerManager.WakeLock wakeLock;
    public final ProgressDialog progressDialog;
    public String fileName;

    public DownloadTask(Activity ctx, DownloadListener listener, String fileName) {
        this.activity = ctx;
        this.listener = listener;
        this.fileName = fileName;
        // The dialog starts indeterminate because the content length is unknown until the response
        // arrives.
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("Downloading...");
        progressDialog.setIndeterminate(true);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setCancelable(true);
        // Cancelling interrupts the task, and the copy loop polls isCancelled so it stops at its
        // next chunk.
        progressDialog.setOnCancelListener(dialog -> {
            // cancel download
            DownloadTask.this.cancel(true);

        });
    }

    /**
     * Only sUrl[0] is read. With an empty array, reading it throws inside the inner try, and the
     * exception is returned as text.
     */
    @Override
    public String doInBackground(String... sUrl) {
        InputStream input = null;
        OutputStream output = null;
        HttpURLConnection connection = null;
        String location = null;
        File d;
        try {
            // An app-named folder on external storage is tried first and created if missing; the
            // app's files folder is only checked, never passed to mkdirs.
            File p = Environment.getExternalStorageDirectory();
            d = new File(p, activity.getString(R.string.app_name));
            boolean success = false;
            if (d.exists()) {
                if (d.isDirectory()) {
                    success = true;
                }
            }

            if (!success) {
                success = d.mkdirs();
            }

            if (!success) {
                d = activity.getFilesDir();
                if (d.exists()) {
                    if (d.isDirectory()) {
                        success = true;
                    }
                }
            }
            if (!success) {
                return "Unable to write to storage.";
            }
        } catch (Exception e) {
            System.out.println("e: " + e);
            return e.toString();
        }
        try {
            File file = new File(d, fileName);
            // createNewFile leaves an existing file in place, and the FileOutputStream below
            // truncates it and writes from the start.
            file.createNewFile();

            try {
                URL url = new URL(sUrl[0]);
                connection = (HttpURLConnection) url.openConnection();
                connection.connect();

                // expect HTTP 200 OK, so we don't mistakenly save error report
                // instead of the file
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    // onPostExecute recognises this reply by its prefix.
                    return "Server returned HTTP " + connection.getResponseCode()
                            + " " + connection.getResponseMessage();
                }

                // this will be useful to display download percentage
                // might be -1: server did not report the length
                int fileLength = connection.getContentLength();

                // download the file
                input = connection.getInputStream();
                output = new FileOutputStream(file);

                byte data[] = new byte[4096];
                long total = 0;
                int count;
                while ((count = input.read(data)) != -1) {
                    // allow canceling with back button
                    if (isCancelled()) {
                        input.close();
                        // A cancelled task gets onCancelled instead of onPostExecute, so this null
                        // is not reported to the listener; the finally block still closes the
                        // streams and disconnects.
                        return null;
                    }
                    // total is a long, so total * 100 cannot overflow; 2048 of 8192 bytes
                    // publishes 25.
                    total += count;
                    // publishing the progress....
                    if (fileLength > 0) // only if total length is known
                        publishProgress((int) (total * 100 / fileLength));
                    output.write(data, 0, count);
                }

                location = file.getAbsolutePath();
            } catch (Exception e) {
                return e.toString();
            } finally {
                // Close errors are swallowed so they cannot replace the result already being
                // returned.
                try {
                    if (output != null)
                        output.close();
                    if (input != null)
                        input.close();
                } catch (IOException ignored) {
                }

                if (connection != null)
                    connection.disconnect();
            }
        } catch (Exception e) {
            System.out.println("ex: " + e);

            return e.toString();
        }
        return location;
    }

    /**
     * The wake lock taken here is released in onPostExecute, or in onCancelled when the download
     * is cancelled.
     */
    public void onPreExecute() {
        super.onPreExecute();
        // take CPU lock to prevent CPU from going off if the user presses the power button during download
        PowerManager powerManager = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
        // Each task makes its own lock and keeps it in a field, so the finishing callback can
        // release it.
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, DownloadTask.class.getName());
        wakeLock.acquire();

        try {
            // If showing the dialog fails, the error is only printed and the download still runs.
            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onProgressUpdate(Integer... progress) {
        super.onProgressUpdate(progress);
        // if we get here, length is known, now set indeterminate to false
        progressDialog.setIndeterminate(false);
        progressDialog.setMax(100);
        progressDialog.setProgress(progress[0]);
    }

    @Override
    public void onCancelled() {
        wakeLock.release();
    }

    public void onPostExecute(String file) {
        wakeLock.release();
        try {
            progressDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }

        boolean isError = false;
        if (file != null) {
            if (file.contains("Server returned HTTP")) {
                isError = true;
            }
        }

        // Every error text, including exception messages, fails the exists check and lands here,
        // as do null and the server-status text.
        if (file == null || isError || !(new File(file).exists())) {
            AppUtils.showErrorDialog(activity, "Download error: " + file);
            if (listener != null) {
                listener.onDownloadError(file);
            }
        } else {
            Toast.makeText(activity, "File downloaded", Toast.LENGTH_SHORT).show();
            if (listener != null) {
                listener.onFileDownloaded(file);
            }
        }
    }


}
