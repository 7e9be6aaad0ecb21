/*
 * Resizes each named file through AppUtils.loadResizedFile on whichever thread runs it. It then
 * posts either the collected list or the first IOException to the callback on the main looper.
 */
package app.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.dialogs.AppUtils;
import app.listeners.HomeWorkPdfCallback;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class FileLoader implements Runnable {
    public FilesReadyCallback callback;
    public List<String> fileNames = new ArrayList<>();
    public Context context;
    public int width, height;
    /**
     * Bound to the main looper, so callbacks run on the UI thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    public List<File> files = new ArrayList<>();

    public FileLoader(Context context, List<String> urls, FilesReadyCallback callback, int imageWidth, int imageHeight) {
        this.fileNames = urls;
        this.context = context;
        this.callback = callback;
        width = imageWidth;
        height = imageHeight;
    }


    @Override
    public void run() {
        try {
            for (String fileName : fileNames) {
                File file = AppUtils.loadResizedFile(context, fileName, width, height);
                // Results accumulate in the files field, so a second run on the same instance
                // appends to the first run's list.
                files.add(file);
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // The callback must also be a HomeWorkPdfCallback, otherwise this cast throws
                    // on the main thread.
                    if (callback != null) {
                        ((HomeWorkPdfCallback) callback).onImagesReady(files);
                    }
                }
            });

        } catch (IOException e) {
            // The first IOException ends the loop, and files resized before it are not reported.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        ((HomeWorkPdfCallback) callback).onImageError(e);
                    }
                }
            });

        }
    }


}
