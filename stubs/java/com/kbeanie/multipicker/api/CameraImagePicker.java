// Stand-in for com.kbeanie.multipicker.api.CameraImagePicker (kbeanie multipicker): takes a photo into a file of the app's folder.
package com.kbeanie.multipicker.api;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.kbeanie.multipicker.core.ImagePickerImpl;

import java.io.File;
import java.util.Collections;

public class CameraImagePicker extends ImagePickerImpl {

    public CameraImagePicker(Activity activity) {
        super(activity);
    }

    /**
     * Starts the camera and returns the path the photo is written to.
     */
    public String pickImage() {
        folder.mkdirs();
        path = new File(folder, "IMG_" + System.currentTimeMillis() + ".jpg").getAbsolutePath();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(path)));
        activity.startActivityForResult(intent, 4222);
        return path;
    }

    /**
     * The camera writes to the path given when it was started, so the result carries no data.
     */
    @Override
    public void submit(Intent data) {
        File photo = path == null ? null : new File(path);
        if (photo == null || !photo.isFile() || photo.length() == 0) {
            deliverError("The photo was not saved");
            return;
        }
        deliver(Collections.singletonList(imageOf(photo, "image/jpeg")));
    }
}
