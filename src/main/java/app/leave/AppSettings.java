/*
 * App-wide limits and labels read from upper-case JSON keys. The field initializers are defaults:
 * one homework image, 2 for PDF uploads, 5 and 2 for the two day counts, and attendance type "1".
 */
package app.leave;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AppSettings {

    @Expose
    @SerializedName("HW_TITLE")
    public String hwTitle;
    @Expose
    @SerializedName("HW_IMAGE_UPLOAD_COUNT")
    public int hwImgUploadCount = 1;
    @Expose
    @SerializedName("PDF_MAX_UPLOAD_MB")
    public int pdfMaxUploadMb = 2;
    @Expose
    @SerializedName("HW_IMAGE_LAST_DAYS")
    public int hwLastDaysCount = 5;
    @Expose
    @SerializedName("HW_DELETE_DAYS")
    public int hwDeleteDaysCount = 2;
    @Expose
    @SerializedName("ATTENDANCE_TYPE")
    public String attendanceType = "1";

    public String getAttendanceType() {
        return attendanceType;
    }

    public int getHwDeleteDaysCount() {
        return hwDeleteDaysCount;
    }

    public int getHwImgUploadCount() {
        return hwImgUploadCount;
    }

    public int getHwLastDaysCount() {
        return hwLastDaysCount;
    }

    public String getHwTitle() {
        return hwTitle;
    }

    public int getPdfMaxUploadMb() {
        return pdfMaxUploadMb;
    }


}
