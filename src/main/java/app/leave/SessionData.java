package app.leave;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Per-session data: the classes a teacher may access and the lecture slots for attendance.
 */
public class SessionData
{
  @SerializedName("teacher_class_access")
  public ArrayList<ClassAccess> classAccess;

  @SerializedName("attendance_lecture")
  public ArrayList<ClassSlot> attendanceLecture;

  public ArrayList<ClassSlot> getAttendanceLecture()
  {
    return attendanceLecture;
  }

  public ArrayList<ClassAccess> getClassAccess()
  {
    return classAccess;
  }

}
