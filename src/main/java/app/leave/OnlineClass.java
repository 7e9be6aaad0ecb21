package app.leave;

import app.dialogs.AppUtils;
import app.download.AppConstants;

import com.google.gson.annotations.SerializedName;

/**
 * Immutable request body for an online class; the two dates are converted to the server format
 * when the object is built.
 */
public class OnlineClass {

    @SerializedName("scheduled_start_date")
    public final String scheduledStartDate;
    @SerializedName("scheduled_end_date")
    public final String scheduledEndDate;
    @SerializedName("topic")
    public final String topic;
    @SerializedName("meeting_url")
    public final String url;
    @SerializedName("class_id")
    public final String classId;
    @SerializedName("section_id")
    public final String sectionId;
    @SerializedName("subject_id")
    public final String subjectId;
    @SerializedName("optional_subject_id")
    public final String optionalSubjectId;
    @SerializedName("teacher_id")
    public final String teacherId;

    /**
     * Both dates must match dateTimeAmPmFormat; what happens on a null or unparsable date
     * depends on AppUtils.parseDate and formatDate.
     */
    public OnlineClass(String classId, String sectionId, String teacherId, String topic, String startDate, String
            endDate, String url, String subjectId, String optionalSubjectId) {
        this.classId = classId;
        this.sectionId = sectionId;
        this.teacherId = teacherId;
        this.topic = topic;
        this.url = url;
        this.subjectId = subjectId;
        this.optionalSubjectId = optionalSubjectId;
        // Parsing comes before formatting, so the stored value is always in dateTimeFormat and
        // not in the user's input format.
        this.scheduledStartDate = AppUtils.formatDate(AppUtils.parseDate(startDate, AppConstants.dateTimeAmPmFormat),
                AppConstants.dateTimeFormat);
        this.scheduledEndDate = AppUtils.formatDate(AppUtils.parseDate(endDate, AppConstants.dateTimeAmPmFormat),
                AppConstants.dateTimeFormat);
    }
}
