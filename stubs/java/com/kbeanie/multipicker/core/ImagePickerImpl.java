// Stand-in for com.kbeanie.multipicker.core.ImagePickerImpl (kbeanie multipicker): shared part of the camera and gallery pickers.
package com.kbeanie.multipicker.core;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.kbeanie.multipicker.api.callbacks.ImagePickerCallback;
import com.kbeanie.multipicker.api.entity.ChosenImage;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public abstract class ImagePickerImpl extends PickerManager {
    protected ImagePickerCallback callback;
    protected String path;

    protected ImagePickerImpl(Activity activity) {
        super(activity, Environment.DIRECTORY_PICTURES);
    }

    public void setImagePickerCallback(ImagePickerCallback callback) {
        this.callback = callback;
    }

    /**
     * Restores the path of a pick started before the activity was rebuilt.
     */
    public void reinitialize(String path) {
        this.path = path;
        if (path != null && new File(path).getParentFile() != null) {
            folder = new File(path).getParentFile();
        }
    }

    /**
     * Hands the images of an activity result to the callback.
     */
    public void submit(Intent data) {
        List<ChosenImage> images = new ArrayList<>();
        try {
            for (Uri uri : urisOf(data)) {
                File copy = copyToFolder(uri);
                images.add(imageOf(copy, mimeTypeOf(uri, copy)));
            }
        } catch (IOException e) {
            deliverError(e.getMessage());
            return;
        }
        deliver(images);
    }

    protected ChosenImage imageOf(File file, String mimeType) {
        ChosenImage image = new ChosenImage();
        image.setOriginalPath(file.getAbsolutePath());
        image.setThumbnailPath(file.getAbsolutePath());
        image.setMimeType(mimeType);
        image.setSize(file.length());
        image.setSuccess(file.isFile() && file.length() > 0);
        return image;
    }

    protected void deliver(List<ChosenImage> images) {
        if (callback == null) {
            return;
        }
        if (images.isEmpty()) {
            callback.onError("No image was picked");
        } else {
            callback.onImagesChosen(images);
        }
    }

    protected void deliverError(String message) {
        if (callback != null) {
            callback.onError(message);
        }
    }
}
