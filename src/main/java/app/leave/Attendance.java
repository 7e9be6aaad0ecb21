/*
 * One student's attendance entry mapped from JSON: record id, student id, status and date. All
 * four are raw strings, and only the date and status have getters.
 */
package app.leave;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Attendance {

    @SerializedName("id")
    @Expose
    public String id;
    @SerializedName("student_id")
    @Expose
    public String studentId;
    @SerializedName("attendance_status")
    @Expose
    public String attendanceStatus;
    @SerializedName("attendance_date")
    @Expose
    public String attendanceDate;


    public String getAttendanceDate() {
        return attendanceDate;
    }

    public String getAttendanceStatus() {
        return attendanceStatus;
    }


}
