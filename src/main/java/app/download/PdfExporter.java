/*
 * Writes a LinkBundle to a PDF file in a background AsyncTask and reports the file, or null on
 * failure, on the main thread through OnPdfReady. exportPdf builds the folder and file name and
 * opens an A4 iText document. writeContent then draws a one-line header and adds each linked
 * image, rotated from its EXIF data, as a full-page picture. The static appContext and pdfWriter
 * are set inside the task before writeContent runs, and writeContent reads them, so it depends on
 * that order.
 */
package app.download;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import com.fennevan.school.teachers.R;

import app.dialogs.AppUtils;
import app.dialogs.StringUtils;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.FontFactory;
import com.itextpdf.text.Image;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.pdf.ColumnText;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class PdfExporter {

    /**
     * Set from exportPdf's context on each run. writeContent reads its label strings through it.
     */
    public static Context appContext;
    /**
     * Writer for the document being built. writeContent draws the header on its direct content.
     */
    public static PdfWriter pdfWriter;
    /**
     * Regular-style, 10-point black font used for the header line.
     */
    public final static Font font = FontFactory.getFont("Helvetica", 10f, 0, BaseColor.BLACK);

    static {
        // further fonts and a colour are created here but never kept
        FontFactory.getFont("Times", 12f, 1, BaseColor.BLACK);
        FontFactory.getFont("Times", 14f, 1, BaseColor.DARK_GRAY);
        FontFactory.getFont("Times", 16f, 1, BaseColor.BLUE);
        FontFactory.getFont("Times", 16f, 1, new BaseColor(0, 135, 68, 255));
        new BaseColor(0, 28, 200, 255);
    }

    public static void exportPdf(LinkBundle link, final OnPdfReady callback, Context context) {

        new AsyncTask() {
            public File file;

            @Override
            public Object doInBackground(Object[] params) {
                appContext = context;
                // Output goes to the app-name folder and then the link.label folder under external
                // storage, with missing parent folders created.
                File mediaStorageDir = new File(Environment.getExternalStorageDirectory().getPath()
                        + "/" + context.getResources().getString(R.string.app_name) + "/" + link.label);
                if (!mediaStorageDir.exists()) {
                    mediaStorageDir.mkdirs();
                }
                String fileName = System.currentTimeMillis() + "_" + link.subtitle + "_" + link.title;
                // Every character other than a letter, digit, dot or hyphen becomes an underscore,
                // e.g. time 1234, subtitle "Math" and title "5 A" give "1234_Math_5_A".
                fileName = fileName.replaceAll("[^a-zA-Z0-9.\\-]", "_");

                file = (new File(mediaStorageDir, StringUtils.withExtension(fileName, ".pdf")));

                try (FileOutputStream fOut = new FileOutputStream(file)) {
                    file.createNewFile();
                    // A4 page with margins of 5 points left, right and bottom and 20 points at the
                    // top. The header is drawn inside that top margin, at 822 + 10 = 832 points.
                    Document document = new Document(PageSize.A4, 5, 5, 20, 5);
                    pdfWriter = PdfWriter.getInstance(document, fOut);
                    document.open();
                    writeContent(document, link);
                    document.close();
                    fOut.close();
                    return file;
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (DocumentException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Reached after any caught exception, so the callback then receives null.
                return null;
            }

            @Override
            public void onPostExecute(Object o) {
                super.onPostExecute(o);
                // Runs on the main thread after doInBackground, with the written file, or null
                // when writing failed.
                if (callback != null) {
                    callback.onReady((File) o);
                }
            }
        }.execute();
    }

    public interface OnPdfReady {
        void onReady(File file);
    }

    public static void writeContent(Document document, LinkBundle link) throws DocumentException {
        // Joins the date (footer), subject (subtitle) and class (title) fields, each after its
        // label from string resources.
        String topText = appContext.getString(R.string.date) + " : " + link.footer + " | " + appContext.getString(R.string.subject) + " : " + link.subtitle
                + " | " + appContext.getString(R.string.Class) + " : " + link.title;
        Phrase topStr = new Phrase(topText, font);
        topStr.setLeading(0);

        // header line is drawn directly onto the page above the top margin
        ColumnText.showTextAligned(pdfWriter.getDirectContent(), 0, topStr, document.leftMargin(), 10f + document.top(), 0f);

        // A null link list yields a PDF with only the header line.
        if(link.getLinks()!=null) {
            for (String item : link.getLinks()) {

                try {
                    // Each entry is used as a local file path, both for loading the image and for
                    // reading its EXIF rotation.
                    Image image = Image.getInstance(item);
                    // EXIF degrees become negative radians for iText, e.g. 90 gives -π/2, about
                    // -1.571.
                    float rotation = (float) -AppUtils.getExifRotation(Uri.fromFile(new File(item))) * (float) Math.PI / 180f;
                    image.setAlignment(1);

                    Log.d("pdfhelper", "addImages() called with: document = [" + document + "], imageSize = [" + image.getWidth() + "," + image.getHeight() + "]");
                    float finalWidth, finalHeight;
                    if (image.getPlainHeight() > image.getPlainWidth()) {
                        finalWidth = document.getPageSize().getHeight() - 4;
                        finalHeight = (finalWidth / image.getPlainHeight()) * image.getPlainWidth();
                    } else {
                        finalHeight = document.getPageSize().getWidth() - 4;
                        finalWidth = (finalHeight / image.getPlainWidth()) * image.getPlainHeight();
                    }

                    Log.d("pdfhelper", "addImages() called with: document = [" + document + "], finalSize = [" + finalHeight + "," + finalWidth + "]");

                    image.setRotation(rotation);
                    // Stretched to the full page, 595 by 842 points for A4, whatever the image's
                    // own aspect ratio.
                    image.scaleAbsolute(document.getPageSize().getWidth(), document.getPageSize().getHeight());
                    document.add((Element) image);
                } catch (IOException e) {
                    e.printStackTrace();
                }


            }
        }


    }
}
