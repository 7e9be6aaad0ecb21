/*
 * Gson-mapped leave request holding the applicant, dates, leave type, managers and approval
 * status, mostly as raw strings. It is Serializable, so Java serialization can carry a whole
 * request. Getters pass the start and end dates through AppUtils.formatDisplayDate and turn the
 * textual day count into a float.
 */
package app.leave;

import android.text.TextUtils;

import app.dialogs.AppUtils;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Leave implements Serializable {

    public String getDayOptions() {
        return dayOptions;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getFormattedEndDate() {
        return AppUtils.formatDisplayDate(getEndDate());
    }

    /**
     * A null first or last name appears as the text "null", e.g. a missing last name gives
     * "<first> null".
     */
    public String getFullName() {
        return firstName + " " + lastName;
    }

    public String getId() {
        return id;
    }

    public String getLeaveType() {
        return leaveType;
    }

    public String getLeaveTypeName() {
        return leaveTypeName;
    }

    /**
     * Parses the server's day count, e.g. "1.5" gives 1.5f and "2" gives 2.0f. A null, empty or
     * non-numeric value makes Float.parseFloat throw; the exception is caught and printed, and 0
     * is returned.
     */
    public float getNumDays() {
        float days = 0;
        try{
            days = Float.parseFloat(numDays);
        }
        catch (Exception e){
            e.printStackTrace();
        }
        return days;
    }

    public String getReason() {
        return reason;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getFormattedStartDate() {
        return AppUtils.formatDisplayDate(getStartDate());
    }

    public String getStatus() {
        return status;
    }

    public String getUserId() {
        return userId;
    }

    @Expose
    @SerializedName("apply_sandwich")
    public String applySandwich;
    /**
     * Typed Object, so Gson fills it with whatever JSON shape arrives, such as a string, a number,
     * a map or a list; manager2 and manager2Name behave the same way.
     */
    @Expose
    @SerializedName("comment")
    public Object comment;
    @Expose
    @SerializedName("created_date")
    public String createdDate;
    @Expose
    @SerializedName("day_options")
    public String dayOptions;
    @Expose
    @SerializedName("delete_status")
    public String deleteStatus;
    @Expose
    @SerializedName("duration_id")
    public String durationId;
    @Expose
    @SerializedName("end_date")
    public String endDate;
    @Expose
    @SerializedName("first_name")
    public String firstName;
    @Expose
    @SerializedName("id")
    public String id;
    @Expose
    @SerializedName("last_name")
    public String lastName;
    @Expose
    @SerializedName("leave_duration")
    public String leaveDuration;
    @Expose
    @SerializedName("leave_type")
    public String leaveType;
    @Expose
    @SerializedName("leave_type_id")
    public String leaveTypeId;
    @Expose
    @SerializedName("leave_type_name")
    public String leaveTypeName;
    @Expose
    @SerializedName("manager")
    public String manager;
    @Expose
    @SerializedName("manager_2")
    public Object manager2;
    @Expose
    @SerializedName("manager2_name")
    public Object manager2Name;
    @Expose
    @SerializedName("manager_name")
    public String managerName;
    @Expose
    @SerializedName("medical_certificate")
    public String medicalCertificate;
    /**
     * Kept as text exactly as received; use getNumDays for a numeric value.
     */
    @Expose
    @SerializedName("num_days")
    public String numDays;
    @Expose
    @SerializedName("reason")
    public String reason;
    @Expose
    @SerializedName("start_date")
    public String startDate;
    @Expose
    @SerializedName("status")
    public String status;
    @Expose
    @SerializedName("status_code")
    public String statusCode;
    @Expose
    @SerializedName("status_id")
    public String statusId;
    @Expose
    @SerializedName("updated_date")
    public String updatedDate;
    @Expose
    @SerializedName("user_id")
    public String userId;

    /**
     * A half day needs leaveDuration to contain "half" in any case, e.g. "Half Day", and also
     * needs a non-empty dayOptions. The leaveDuration field must be non-null for this call. The
     * result is a boxed Boolean, but it is never null.
     */
    public Boolean isHalfDay() {
        return leaveDuration.toLowerCase().contains("half") && !TextUtils.isEmpty(dayOptions);
    }
}
