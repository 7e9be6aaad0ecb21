/*
 * Shows every image of a Gallery in a swipeable slider, starting at a position given in the
 * intent. A menu action downloads the image currently shown as a jpg. Storage permissions are
 * requested on create, and the download only starts when ensurePermissions(true) returns true.
 * After a successful download, a broadcast asks the media scanner to index the saved file so it
 * shows up in other gallery apps.
 */
package com.fennevan.schoolgoa.Activities;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.fennevan.school.teachers.R;

import app.dialogs.AppUtils;
import app.listeners.PermissionBaseActivity;
import app.leave.DownloadedFile;
import app.leave.Gallery;
import app.download.DownloadListener;

import java.io.File;

public class PhotoDetailActivity extends PermissionBaseActivity {
    public Gallery photoData;
    public SliderLayout sliderLayout = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_detail);

        // The activity requires a serialized Gallery under "KEY_DATA", because the loop below
        // reads its file list directly.
        photoData = (Gallery) getIntent().getSerializableExtra("KEY_DATA");
        int sliderFirstPosition = getIntent().getIntExtra("Key_slider_first_position", 0);
        sliderLayout = findViewById(R.id.iv_photo_detail);
        sliderLayout.setCustomIndicator((PagerIndicator)findViewById(R.id.custom_indicator));

        // Each gallery file URL becomes one slide. CenterInside scales the image to fit inside the
        // view without cropping.
        for(int i = 0; i< photoData.getGalleryFiles().size();i++){

            BaseSliderView textSliderView = new DefaultSliderView(this);
            textSliderView.image(photoData.getGalleryFiles().get(i));
            textSliderView.setScaleType(BaseSliderView.ScaleType.CenterInside);


            sliderLayout.addSlider(textSliderView);
        }

        // Set after all slides are added so that the requested position exists. It defaults to the
        // first slide.
        sliderLayout.setCurrentPosition(sliderFirstPosition);

        requestPermissionsWithRationale(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                R.string.permission_for_photo);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_photo_detail, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();

        if (id == R.id.action_download) {
            Log.d("PhotoDetailActivity", "download clicked");

            DownloadedFile downloadedFile = new DownloadedFile();
            downloadedFile.setId("img");
            // The slider position indexes the same file list the slides were built from, so the
            // URL matches the visible image.
            downloadedFile.setUrl(photoData.getGalleryFiles().get(sliderLayout.getCurrentPosition()));
            downloadedFile.setClassType("Photo");

            if (ensurePermissions(true)) {
                AppUtils.downloadFile(PhotoDetailActivity.this, downloadedFile, new DownloadListener() {
                    @Override
                    public void onFileDownloaded(String filePath) {
                        Log.d("PhotoDetailActivity", "file path : "+filePath);

                        Toast.makeText(PhotoDetailActivity.this,
                                getString(R.string.image_saved_to_s, filePath), Toast.LENGTH_LONG).show();
                        // From KitKat on, apps cannot send ACTION_MEDIA_MOUNTED, so only the
                        // single saved file is scanned. Older versions rescan the whole external
                        // storage root instead.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            Intent intent =
                                    new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                            File f = new File(filePath);
                            Uri contentUri = Uri.fromFile(f);
                            intent.setData(contentUri);
                            sendBroadcast(intent);
                        } else {
                            sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" +  Environment.getExternalStorageDirectory())));
                        }
                    }

                    @Override
                    public void onDownloadError(String s) {

                    }
                }, "jpg");
            }

            // The item counts as handled even when the permission check fails and nothing is
            // downloaded.
            return true;
        }

        return super.onOptionsItemSelected(menuItem);
    }
}
