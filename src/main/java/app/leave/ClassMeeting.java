/*
 * Gson-mapped record of one scheduled online class meeting, with every timestamp kept as a raw
 * string. The time helpers parse startTime or endTime through AppUtils.parseDate with
 * AppConstants.defaultDateTimeFormat and reformat the result with dateTimeAmPmFormat. Both fields
 * must therefore arrive in that default format for the display text and for startsAfter to work.
 */
package app.leave;

import android.text.TextUtils;

import app.dialogs.AppUtils;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import app.download.AppConstants;

import java.util.Date;

public class ClassMeeting extends ApiResponse {
    @Expose
    @SerializedName("class_id")
    public String classId;
    @Expose
    @SerializedName("class_name")
    public String className;
    @Expose
    @SerializedName("date_created")
    public String dateCreated;
    @Expose
    @SerializedName("end_time")
    public String endTime;
    @Expose
    @SerializedName("host_url")
    public String hostUrl;
    @Expose
    @SerializedName("join_url")
    public String joinUrl;
    @Expose
    @SerializedName("meeting_id")
    public String meetingId;
    @Expose
    @SerializedName("meeting_url")
    public String meetingUrl;
    @Expose
    @SerializedName("section")
    public String section;
    @Expose
    @SerializedName("section_id")
    public String sectionId;
    @Expose
    @SerializedName("start_time")
    public String startTime;
    @Expose
    @SerializedName("status")
    public String status;
    @Expose
    @SerializedName("teacher_id")
    public String teacherId;
    @Expose
    @SerializedName("teacher_name")
    public String teacherName;
    @Expose
    @SerializedName("topic")
    public String topic;
    @Expose
    @SerializedName("updated_date")
    public String updatedDate;

    /**
     * Joins class name and section with a space, so an empty section leaves a trailing space, e.g.
     * "Grade 5 " rather than "Grade 5"; a null className prints as the text "null".
     */
    public String getClassTitle() {
        return String.format("%s %s", className, TextUtils.isEmpty(section)?"": section);
    }

    public String getJoinUrl() {
        return joinUrl;
    }

    public String getEndTimeFormatted() {
        return AppUtils.formatDate(AppUtils.parseDate(endTime, AppConstants.defaultDateTimeFormat), AppConstants.dateTimeAmPmFormat);
    }

    public boolean hasClassName() {
        return !TextUtils.isEmpty(className);
    }

    public String getHostUrl() {
        return hostUrl;
    }

    public String getMeetingId() {
        return meetingId;
    }

    public String getStartTimeFormatted() {
        return AppUtils.formatDate(getStartDate(), AppConstants.dateTimeAmPmFormat);
    }

    public Date getStartDate() {
        return AppUtils.parseDate(startTime, AppConstants.defaultDateTimeFormat);
    }

    public String getStatus() {
        return status;
    }

    public String getTeacherId() {
        return teacherId;
    }

    public String getTopic() {
        return topic;
    }

    /**
     * Prefers updatedDate and falls back to dateCreated when the update stamp is null or empty, so
     * a meeting that was never edited still reports a time.
     */
    public String getLastUpdated() {
        return TextUtils.isEmpty(updatedDate)? dateCreated: updatedDate;
    }

    /**
     * When getStartDate yields null the meeting counts as not starting after d; Date.after is
     * strict, so a start equal to d also gives false.
     */
    public boolean startsAfter(Date d) {
        Date startDate = getStartDate();
        return startDate != null && startDate.after(d);
    }
}
