// Stand-in for the ExoPlayer demo app's DownloadTracker: keeps each download's state by URI and fetches the file over HTTP.
package com.google.android.exoplayer2.demo;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.fragment.app.FragmentManager;

import com.fennevan.school.teachers.R;
import com.google.android.exoplayer2.RenderersFactory;
import com.google.android.exoplayer2.offline.Download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DownloadTracker {

    /** Listens for changes in the tracked downloads. */
    public interface Listener {

        /** Called when the tracked downloads changed. */
        void onDownloadsChanged();
    }

    private static final String TAG = "DownloadTracker";

    private final File downloadDirectory;
    private final CopyOnWriteArraySet<Listener> listeners = new CopyOnWriteArraySet<>();
    private final HashMap<Uri, Download> downloads = new HashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public DownloadTracker(File downloadDirectory) {
        this.downloadDirectory = downloadDirectory;
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    public Download getDownload(Uri uri) {
        return downloads.get(uri);
    }

    public int getDownloadStateText(Download download) {
        switch (download.state) {
            case Download.STATE_QUEUED:
                return R.string.exo_download_queued;
            case Download.STATE_DOWNLOADING:
                return R.string.exo_download_downloading;
            case Download.STATE_FAILED:
                return R.string.exo_download_failed;
            default:
                return R.string.exo_download_completed;
        }
    }

    /**
     * Removes the download of the URI when there is one, else starts it.
     */
    public void toggleDownload(Activity activity, FragmentManager fragmentManager, String name, Uri uri,
                               String extension, RenderersFactory renderersFactory) {
        // Starts or removes at once, ignoring the fragment manager, name, extension and renderers
        // factory; the ExoPlayer demo's tracker lets the user pick tracks in a dialog and hands
        // the work to its DownloadService.
        if (downloads.containsKey(uri)) {
            downloads.remove(uri);
            getFile(uri).delete();
            notifyListeners();
        } else {
            downloads.put(uri, new Download(Download.STATE_QUEUED));
            notifyListeners();
            executor.execute(() -> fetch(uri));
        }
    }

    /**
     * Fetches the whole URI as one file with HttpURLConnection on one background thread, with none
     * of the DownloadManager progress or resume that ExoPlayer uses.
     */
    private void fetch(Uri uri) {
        setState(uri, Download.STATE_DOWNLOADING);
        int state;
        try {
            downloadDirectory.mkdirs();
            HttpURLConnection connection = (HttpURLConnection) new URL(uri.toString()).openConnection();
            try (InputStream in = connection.getInputStream();
                 OutputStream out = new FileOutputStream(getFile(uri))) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } finally {
                connection.disconnect();
            }
            state = Download.STATE_COMPLETED;
        } catch (IOException e) {
            Log.e(TAG, "Failed to download " + uri, e);
            state = Download.STATE_FAILED;
        }
        setState(uri, state);
    }

    private void setState(Uri uri, int state) {
        handler.post(() -> {
            // A download removed meanwhile stays removed.
            if (downloads.containsKey(uri)) {
                downloads.put(uri, new Download(state));
                notifyListeners();
            }
        });
    }

    private File getFile(Uri uri) {
        return new File(downloadDirectory, Integer.toHexString(uri.toString().hashCode()) + "_" + uri.getLastPathSegment());
    }

    private void notifyListeners() {
        for (Listener listener : listeners) {
            listener.onDownloadsChanged();
        }
    }
}
