package app.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.fennevan.school.teachers.R;

import app.adapters.DismissClickListener;
import app.download.AppConstants;
import app.download.DownloadListener;
import app.download.DownloadTask;
import app.download.FileSaveListener;
import app.download.GlideRequestListener;
import app.download.OkClickListener;
import app.leave.DownloadedFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Shared helpers for dates, dialogs, progress, links and files.
 */
public class AppUtils {

    public static ProgressDialog progressDialog;

    public static String formatDate(Date date, SimpleDateFormat format) {
        return format.format(date);
    }

    /**
     * Returns null when the text is empty or does not match the format.
     */
    public static Date parseDate(String date, SimpleDateFormat format) {
        if (TextUtils.isEmpty(date)) return null;
        try {
            return format.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Turns a date typed as dd/MM/yyyy into the yyyy-MM-dd form the server takes.
     */
    public static String toApiDate(String date) {
        Date parsed = parseDate(date, AppConstants.dayMonthYearFormat);
        return parsed == null ? date : formatDate(parsed, AppConstants.defaultDateFormat);
    }

    /**
     * Shows a server date (yyyy-MM-dd, optionally with a time) as dd/MM/yyyy; text that does not
     * parse is returned as it is.
     */
    public static String formatDisplayDate(String date) {
        Date parsed = parseDate(date, AppConstants.defaultDateFormat);
        return parsed == null ? date : formatDate(parsed, AppConstants.dayMonthYearFormat);
    }

    public static boolean isNullOrEmpty(String value) {
        return value == null || value.trim().isEmpty();
    }

    /**
     * An empty text or the server's all-zero date both mean no date.
     */
    public static boolean isEmptyDate(String date) {
        return isNullOrEmpty(date) || date.startsWith("0000-00-00");
    }

    /**
     * An empty field gets an error message and fails.
     */
    public static boolean isValidInput(EditText field) {
        if (isNullOrEmpty(field.getText().toString())) {
            field.setError(field.getContext().getString(R.string.field_required));
            field.requestFocus();
            return false;
        }
        return true;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Only one progress dialog is shown at a time; a new one replaces the old. A null message
     * shows "Please wait".
     */
    public static void showProgress(Context context, String message) {
        hideProgress();
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(message != null ? message : context.getString(R.string.please_wait));
        progressDialog.setCancelable(false);
        try {
            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void hideProgress() {
        if (progressDialog != null) {
            try {
                progressDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            progressDialog = null;
        }
    }

    /**
     * A -1 negative text leaves the dialog with only its positive button. The listeners may be
     * null, and either button closes the dialog. Returns the shown dialog, or null when the
     * activity is going away.
     */
    public static AlertDialog showConfirmDialog(Activity activity, String message, int titleRes, int positiveRes,
                                         DialogInterface.OnClickListener positiveListener, int negativeRes,
                                         DialogInterface.OnClickListener negativeListener) {
        if (activity == null || activity.isFinishing()) return null;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(titleRes)
                .setMessage(message)
                .setPositiveButton(positiveRes, new OkClickListener(positiveListener));
        if (negativeRes != -1) {
            builder.setNegativeButton(negativeRes, negativeListener);
        }
        return builder.show();
    }

    /**
     * Confirm and cancel go to the callback's onConfirm and onCancel.
     */
    public static void showConfirmDialog(Activity activity, String message, d.o.a.api.ConfirmCallback callback) {
        showConfirmDialog(activity, message, R.string.confirm, R.string.ok, new ConfirmClickListener(callback),
                R.string.cancel, new CancelClickListener(callback));
    }

    /**
     * Like showConfirmDialog, but the listener hears the dialog closing, whichever way it closes.
     */
    public static void showDialogWithDismissListener(Activity activity, String message, int titleRes, int positiveRes,
                                                     int negativeRes, DialogInterface.OnDismissListener dismissListener) {
        if (activity == null || activity.isFinishing()) return;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(titleRes)
                .setMessage(message)
                .setPositiveButton(positiveRes, DismissClickListener.INSTANCE)
                .setOnDismissListener(dismissListener);
        if (negativeRes != -1) {
            builder.setNegativeButton(negativeRes, DismissClickListener.INSTANCE);
        }
        builder.show();
    }

    public static void showErrorDialog(Activity activity, String message) {
        showConfirmDialog(activity, message, R.string.error, R.string.ok, null, -1, null);
    }

    /**
     * Tells the user the data could not be fetched; with finish set, closing the dialog also
     * closes the activity.
     */
    public static void showErrorDialog(Activity activity, boolean finish) {
        if (activity == null) return;
        showDialogWithDismissListener(activity, activity.getString(R.string.unable_to_fetch_data), R.string.error,
                R.string.ok, -1, dialog -> {
                    if (finish) activity.finish();
                });
    }

    /**
     * The host without a leading "www."; a link without a host is returned as it is.
     */
    public static String getDomain(String url) throws URISyntaxException {
        String host = new URI(url).getHost();
        if (host == null) return url;
        return host.startsWith("www.") ? host.substring(4) : host;
    }

    public static void openUrl(Context context, String url) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens a local file in another app, chosen from a list titled with the given text.
     */
    public static void openFile(String path, Context context, String title) {
        File file = new File(path);
        String extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString());
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), type != null ? type : "*/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(Intent.createChooser(intent,
                    TextUtils.isEmpty(title) ? context.getString(R.string.open_with) : title));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Downloads the entry's URL into the app's folder under the URL's file name, with the given
     * extension added when the name has none. The finished file is recorded, so a second tap can open it.
     */
    public static void downloadFile(Context context, DownloadedFile entry, DownloadListener listener, String extension) {
        Activity activity = (Activity) context;
        String fileName = Uri.parse(entry.getUrl()).getLastPathSegment();
        if (TextUtils.isEmpty(fileName)) fileName = entry.getClassType() + "_" + entry.getId();
        if (!TextUtils.isEmpty(extension) && fileName.lastIndexOf('.') <= 0) fileName = StringUtils.withExtension(fileName, "." + extension);
        new DownloadTask(activity, new FileSaveListener(entry, listener, activity), fileName).execute(entry.getUrl());
    }

    public static void loadImage(ImageView view, float thumbnail, Context context, String url, RequestListener listener) {
        // A set school.server.url sends the lesson thumbnails of Vimeo's and YouTube's image hosts to that server.
        String serverUrl = System.getProperty("school.server.url");
        if (serverUrl != null && url != null) url = url.replaceFirst("^https://(i\\.vimeocdn\\.com|img\\.youtube\\.com)/", serverUrl);
        Glide.with(context).load(url).thumbnail(thumbnail).listener(new GlideRequestListener(listener)).into(view);
    }

    /**
     * The EXIF orientation of an image file in degrees: 0, 90, 180 or 270.
     */
    public static int getExifRotation(Uri uri) {
        try {
            ExifInterface exif = new ExifInterface(uri.getPath());
            switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Turns the bitmap upright according to the EXIF orientation of the image at the URI. Callers
     * treat an unreadable image as an IOException.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, Uri uri) throws IOException {
        int rotation = getExifRotation(uri);
        if (bitmap == null || rotation == 0) return bitmap;
        Matrix matrix = new Matrix();
        matrix.postRotate(rotation);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Writes a JPEG copy of the image scaled down to fit width x height into the cache folder,
     * keeping the EXIF orientation of the original.
     */
    public static File loadResizedFile(Context context, String path, int width, int height) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        while (options.outWidth / (options.inSampleSize * 2) >= width || options.outHeight / (options.inSampleSize * 2) >= height) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) throw new IOException("Unable to read image " + path);
        float scale = Math.min(1f, Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight()));
        if (scale < 1f) {
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true);
        }
        File file = new File(context.getCacheDir(), "resized_" + System.nanoTime() + ".jpg");
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } finally {
            out.close();
        }
        String orientation = new ExifInterface(path).getAttribute(ExifInterface.TAG_ORIENTATION);
        if (orientation != null) {
            ExifInterface exif = new ExifInterface(file.getPath());
            exif.setAttribute(ExifInterface.TAG_ORIENTATION, orientation);
            exif.saveAttributes();
        }
        return file;
    }
}
