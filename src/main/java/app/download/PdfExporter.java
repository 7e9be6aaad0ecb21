package app.download;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import com.fennevan.school.teachers.R;

import app.dialogs.AppUtils;
import app.dialogs.StringUtils;
import d.h.b.y0.c3;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Builds a PDF from a LinkBundle's image paths on a background task and hands the file to a
 * callback on the main thread.
 */
public class PdfExporter {

    /**
     * Static so writeContent can read it; set on every export, so concurrent exports overwrite
     * each other's context and writer.
     */
    public static Context appContext;
    public static c3 pdfWriter;
    /**
     * Font of the header line; the static block below builds others that are not kept.
     */
    public final static d.h.b.n_2 font = d.h.b.o_2.a("Helvetica", 10f, 0, d.h.b.e_2.d_4);

    static {
        // further fonts and a colour are created here but never kept
        d.h.b.o_2.a("Times", 12f, 1, d.h.b.e_2.d_4);
        d.h.b.o_2.a("Times", 14f, 1, d.h.b.e_2.b);
        d.h.b.o_2.a("Times", 16f, 1, d.h.b.e_2.e);
        d.h.b.o_2.a("Times", 16f, 1, new d.h.b.e_2(0, 135, 68, 255));
        new d.h.b.e_2(0, 28, 200, 255);
    }

    public static void exportPdf(LinkBundle link, final OnPdfReady callback, Context context) {

        new AsyncTask() {
            public File file;

            @Override
            public Object doInBackground(Object[] params) {
                // Must be set before writeContent runs, which reads appContext for its string
                // resources.
                appContext = context;
                File mediaStorageDir = new File(Environment.getExternalStorageDirectory().getPath()
                        + "/" + context.getResources().getString(R.string.app_name) + "/" + link.label);
                if (!mediaStorageDir.exists()) {
                    mediaStorageDir.mkdirs();
                }
                // Timestamp prefix keeps repeated exports of the same bundle from sharing a name.
                String fileName = System.currentTimeMillis() + "_" + link.subtitle + "_" + link.title;
                // Any character outside letters, digits, dot and hyphen becomes an underscore, so
                // spaces or slashes in title or subtitle cannot add path segments.
                fileName = fileName.replaceAll("[^a-zA-Z0-9.\\-]", "_");

                file = (new File(mediaStorageDir, StringUtils.withExtension(fileName, ".pdf")));

                try {
                    file.createNewFile();
                    FileOutputStream fOut = new FileOutputStream(file);
                    d.h.b.j_2 document = new d.h.b.j_2(d.h.b.g0.a, 5, 5, 20, 5);
                    // The writer has to be bound before the document is opened, and writeContent
                    // draws through it.
                    pdfWriter = c3.a(document, fOut);
                    document.a();
                    writeContent(document, link);
                    document.close();
                    fOut.close();

                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (d.h.b.k_2 e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            public void onPostExecute(Object o) {
                super.onPostExecute(o);
                // Runs on the main thread after doInBackground, with file set whether or not
                // writing succeeded.
                if (callback != null) {
                    callback.onReady(file);
                }
            }
        }.execute();
    }

    public interface OnPdfReady {
        void onReady(File file);
    }

    /**
     * Writes a header line, then one page-sized image for each path in link.getLinks(); a null
     * list yields a header-only PDF.
     */
    public static void writeContent(d.h.b.j_2 document, LinkBundle link) throws d.h.b.k_2 {
        String topText = appContext.getString(R.string.date) + " : " + link.footer + " | " + appContext.getString(R.string.subject) + " : " + link.subtitle
                + " | " + appContext.getString(R.string.Class) + " : " + link.title;
        d.h.b.h0 topStr = new d.h.b.h0(topText, font);
        topStr.k = 0;

        // header line is drawn directly onto the page above the top margin
        d.h.b.y0.k_2.a(pdfWriter.h(), 0, topStr, document.j, 10f + document.e(), 0f);

        // An unreadable image is skipped and the rest are still added.
        if(link.getLinks()!=null) {
            for (String item : link.getLinks()) {

                try {
                    d.h.b.r image = d.h.b.r.a(item);
                    // EXIF rotation in degrees turned into negative radians, e.g. 90 gives about
                    // -1.571.
                    float rotation = (float) -AppUtils.getExifRotation(Uri.fromFile(new File(item))) * (float) Math.PI / 180f;
                    image.C = 1;

                    Log.d("pdfhelper", "addImages() called with: document = [" + document + "], imageSize = [" + image.r() + "," + image.p() + "]");
                    float finalWidth, finalHeight;
                    // finalWidth and finalHeight are only logged; the image is scaled to the full
                    // page size below.
                    if (image.H > image.G) {
                        finalWidth = document.i.p() - 4;
                        finalHeight = (finalWidth / image.H) * image.G;
                    } else {
                        finalHeight = document.i.r() - 4;
                        finalWidth = (finalHeight / image.G) * image.H;
                    }

                    Log.d("pdfhelper", "addImages() called with: document = [" + document + "], finalSize = [" + finalHeight + "," + finalWidth + "]");

                    image.i(rotation);
                    image.b(document.i.r(), document.i.p());
                    document.a((d.h.b.l_2) image);
                } catch (IOException e) {
                    e.printStackTrace();
                }


            }
        }


    }
}
