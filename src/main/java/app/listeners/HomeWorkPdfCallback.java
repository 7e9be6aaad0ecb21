/*
 * Turns picked homework images into one PDF and saves it as homework. onImagesReady collects the
 * files' absolute paths and builds a LinkBundle from the class and section, the subject name and
 * today's date. It labels the bundle with the homework title and hands it to PdfExporter. When the
 * PDF is ready, the activity is told and saveHomework gets the file's path. A null file or an
 * image read error hides progress and shows an error dialog.
 */
package app.listeners;

import android.util.Log;

import com.fennevan.school.teachers.R;
import com.fennevan.schoolgoa.Activities.AddHomeWorkActivity;

import app.dialogs.AppUtils;
import app.download.AppConstants;
import app.download.FilesReadyCallback;
import app.download.LinkBundle;
import app.download.PdfExporter;
import app.download.SyncManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HomeWorkPdfCallback implements FilesReadyCallback {
    
    public final AddHomeWorkActivity activity;

    public HomeWorkPdfCallback(AddHomeWorkActivity addHomeWorkActivity) {
        this.activity = addHomeWorkActivity;
    }

    public void onImagesReady(List<File> files) {
        final ArrayList<String> images = new ArrayList<String>();
        for(int i = 0; i < files.size(); i++) {
            images.add(files.get(i).getAbsolutePath());
        }
        Log.d("AddHomeWorkActivity", "convertImageToPdf: " + images.size());

        // The date is taken when the images become ready and formatted with
        // AppConstants.dayMonthYearFormat.
        final String time = AppUtils.formatDate(new Date(), AppConstants.dayMonthYearFormat);
        // The title is the class name followed by the section name, and selectedClass and the
        // subject must be set before this runs.
        final LinkBundle data = new LinkBundle(activity.selectedClass.getName() + " " + activity.getSelectedSection().getSectionName(), activity.getSelectedSubjectName(), time);
        // links and label are set on the bundle after construction and before the export starts.
        data.links = images;
        data.label = SyncManager.getInstance().getHomeworkTitle();
        PdfExporter.exportPdf(data, new PdfExporter.OnPdfReady() {
            @Override
            public void onReady(File file) {
                Log.d("AddHomeWorkActivity", "file pdf = " + String.valueOf(file));
                // A null file means the export failed: progress is hidden and the method returns
                // before onPdfCreated or saveHomework run.
                if (file == null) {
                    AppUtils.hideProgress();
                    AppUtils.showErrorDialog(activity, activity.getString(R.string.some_error_occured_performing_this_operation_s,
                            activity.getString(R.string.try_again)));
                    return;
                }
                // onPdfCreated runs before saveHomework, and progress stays shown until
                // saveHomework returns.
                AddHomeWorkActivity.onPdfCreated(activity);
                activity.saveHomework(file.getAbsolutePath());
                AppUtils.hideProgress();
            }
        }, activity);
    }

    /**
     * When the images can't be read, no PDF is attempted and the user is asked to pick them again.
     */
    public void onImageError(Throwable e) {
        AppUtils.hideProgress();
        AppUtils.showErrorDialog(activity, activity.getString(R.string.unable_to_read_images_please_pick_again));
    }
}
