// Stand-in for com.kbeanie.multipicker.api.FilePicker (kbeanie multipicker): picks a file of one MIME type from the device.
package com.kbeanie.multipicker.api;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.kbeanie.multipicker.api.callbacks.FilePickerCallback;
import com.kbeanie.multipicker.api.entity.ChosenFile;
import com.kbeanie.multipicker.core.PickerManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class FilePicker extends PickerManager {
    private FilePickerCallback callback;
    private String mimeType = "*/*";
    private int cacheLocation;

    public FilePicker(Activity activity) {
        super(activity, Environment.DIRECTORY_DOWNLOADS);
    }

    public void setFilePickerCallback(FilePickerCallback callback) {
        this.callback = callback;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    /**
     * Where copies are kept; every location is the app's own folder here.
     */
    public void setCacheLocation(int cacheLocation) {
        this.cacheLocation = cacheLocation;
    }

    public void pickFile() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType(mimeType);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        activity.startActivityForResult(intent, 7555);
    }

    /**
     * Hands the files of an activity result to the callback.
     */
    public void submit(Intent data) {
        if (callback == null) {
            return;
        }
        List<ChosenFile> files = new ArrayList<>();
        // Copies and reports on the calling thread, where the library processes picked files on a
        // background thread and calls back on the UI thread.
        try {
            for (Uri uri : urisOf(data)) {
                File copy = copyToFolder(uri);
                ChosenFile file = new ChosenFile();
                file.setOriginalPath(copy.getAbsolutePath());
                file.setMimeType(mimeTypeOf(uri, copy));
                file.setSize(copy.length());
                file.setSuccess(copy.isFile());
                files.add(file);
            }
        } catch (IOException e) {
            callback.onError(e.getMessage());
            return;
        }
        if (files.isEmpty()) {
            callback.onError("No file was picked");
        } else {
            callback.onFilesChosen(files);
        }
    }
}
