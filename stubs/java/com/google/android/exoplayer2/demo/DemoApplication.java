// Stand-in for the ExoPlayer demo app's DemoApplication download helper, kept as a singleton the app initialises.
package com.google.android.exoplayer2.demo;

import android.content.Context;

import com.google.android.exoplayer2.RenderersFactory;

import java.io.File;

public class DemoApplication {

    private static final String DOWNLOAD_CONTENT_DIRECTORY = "downloads";

    private static DemoApplication instance;

    private Context context;
    private DownloadTracker downloadTracker;

    public static synchronized DemoApplication getInstance() {
        if (instance == null) {
            instance = new DemoApplication();
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Ignores the flag and returns a factory with no renderers, where the ExoPlayer demo builds a
     * DefaultRenderersFactory whose extension mode the flag sets.
     */
    public RenderersFactory buildRenderersFactory(boolean preferExtensionRenderer) {
        return new RenderersFactory() {
        };
    }

    public DownloadTracker getDownloadTracker() {
        initDownloadManager();
        return downloadTracker;
    }

    public synchronized void initDownloadManager() {
        if (downloadTracker == null) {
            downloadTracker = new DownloadTracker(new File(getDownloadDirectory(), DOWNLOAD_CONTENT_DIRECTORY));
        }
    }

    private File getDownloadDirectory() {
        File directory = context.getExternalFilesDir(null);
        return directory != null ? directory : context.getFilesDir();
    }
}
