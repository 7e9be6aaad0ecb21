/*
 * Attendance taken for one class and section on one date, with per-student values and a local sync
 * state. The JSON-mapped fields identify the record, and setters fill them. students and
 * syncStatus carry no Gson annotations. matches and matchesWithLecture test a stored record
 * against a date, class and section, optionally with a lecture.
 */
package app.leave;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;

public class AttendanceRecord implements Serializable {

    @Expose
    @SerializedName("user_id")
    public String userId;
    @Expose
    @SerializedName("class_id")
    public String classId;
    @Expose
    @SerializedName("section_id")
    public String sectionId;
    @Expose
    @SerializedName("lecture_id")
    public String lectureId;
    @Expose
    @SerializedName("user_role")
    public String userRole;
    @Expose
    @SerializedName("attendance_date")
    public String attendanceDate;

    /**
     * Maps a student key to an integer value and starts as an empty map.
     */
    public HashMap<String, Integer> students = new HashMap<>();
    /**
     * New records start as "pending".
     */
    public String syncStatus = "pending";

    public HashMap<String, Integer> getStudents() {
        return students;
    }

    public String getSyncStatus() {
        return syncStatus;
    }

    public void setLectureId(String lectureId) {
        this.lectureId = lectureId;
    }

    public void setSectionId(String sectionId) {
        this.sectionId = sectionId;
    }

    public void setSyncStatus(String syncStatus) {
        this.syncStatus = syncStatus;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserRole(String userRole) {
        this.userRole = userRole;
    }

    public void setAttendanceDate(String datetime) {
        this.attendanceDate = datetime;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public boolean isSyncPending() {
        // Only "pending" and "syncing" count as pending; any other value counts as done. A null
        // status throws here.
        return getSyncStatus().equals("pending") || getSyncStatus().equals("syncing");
    }

    public boolean matches(String todayDate, String altDate, String classId, String sectionId) {
        // altDate is compared only when it is non-empty, so with a null or empty altDate only
        // todayDate can match. attendanceDate, classId and sectionId must be non-null, because
        // equals is called on them.
        if (attendanceDate.equals(todayDate) || (!TextUtils.isEmpty(altDate) && attendanceDate.equals(altDate))) {
            if (this.classId.equals(classId)) {
                if (this.sectionId.equals(sectionId)) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean matchesWithLecture(String todayDate, String altDate, String classId, String sectionId, String lectureId) {
        if (attendanceDate.equals(todayDate) || (!TextUtils.isEmpty(altDate) && attendanceDate.equals(altDate))) {
            if (this.classId.equals(classId)) {
                if (this.sectionId.equals(sectionId)) {
                    // The same test as matches, plus an exact lecture id. This record's lectureId
                    // must be non-null.
                    if (this.lectureId.equals(lectureId)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }


}
