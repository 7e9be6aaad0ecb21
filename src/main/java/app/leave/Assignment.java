/*
 * A serializable homework item mapped from JSON, with every field held as a string. It also has a
 * helper that counts whole days from today to a given date.
 */
package app.leave;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;

public class Assignment implements Serializable {

    @SerializedName("id")
    @Expose
    public String id;
    @SerializedName("title")
    @Expose
    public String title;
    @SerializedName("subject_id")
    @Expose
    public String subjectId;
    @SerializedName("description")
    @Expose
    public String description;
    @SerializedName("deadline")
    @Expose
    public String deadline;
    @SerializedName("created_date")
    @Expose
    public String createdDate;
    @SerializedName("classes_id")
    @Expose
    public String classesId;
    @SerializedName("academic_id")
    @Expose
    public String academicId;
    @SerializedName("updated_by")
    @Expose
    public String updatedBy;
    @SerializedName("updated_date")
    @Expose
    public String updatedDate;
    @SerializedName("status")
    @Expose
    public String status;
    @SerializedName("file_path")
    @Expose
    public String filePath;
    @SerializedName("upload_status")
    @Expose
    public String uploadStatus;

    public String getClassesId() {
        return classesId;
    }

    public String getDeadline() {
        return deadline;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Returns the days from today at 01:01:01 until date, rounded up, so later dates are positive.
     * Examples: tomorrow at 00:00 is about 0.96 days ahead and gives 1; today at 10:00 gives 1;
     * today at 00:00 and yesterday at noon both give 0; two days ago at noon gives -1. date must
     * be non-null.
     */
    public int countDaysSince(Date date) {
        Calendar now = Calendar.getInstance();
        // HOUR_OF_DAY is the 24-hour field, so this is 1 AM of today whatever the current time, and
        // the day count does not change between the morning and the afternoon.
        now.set(Calendar.HOUR_OF_DAY, 1);
        now.set(Calendar.MINUTE, 1);
        now.set(Calendar.SECOND, 1);

        // The difference is held as a double, so dividing by the int day length of 86,400,000 ms
        // keeps the fraction for ceil to round.
        double diff = date.getTime() - now.getTime().getTime();
        double calculatedDays = Math.ceil(diff / (1000 * 60 * 60 * 24));
        // ceil of a small negative value gives -0.0, which casts to 0.
        return (int) calculatedDays;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getId() {
        return id;
    }

    public String getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

}
