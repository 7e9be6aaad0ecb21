package app.leave;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The classes a teacher may access and the lecture slots for attendance.
 */
public class TeacherAccess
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
