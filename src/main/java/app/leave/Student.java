/*
 * Gson-bound student record with names, ids, class and section, father's name, vehicle details and
 * subject ids, plus attendance flags that carry no serialized names. setAttendanceStatus and
 * getAttendanceStatus convert between codes 1, 2 and 3 and those three flags, and a new Student
 * starts as present.
 */
package app.leave;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Student
{
  @Expose
  @SerializedName("first_name")
  public String    firstName;
  @Expose
  @SerializedName("last_name")
  public String    lastName;
  @Expose
  @SerializedName("student_id")
  public String                 studentId;
  @Expose
  @SerializedName("reg_number")
  public String regNumber;
  @Expose
  @SerializedName("class_name")
  public String                 className;
  @Expose
  @SerializedName("section")
  public String                 section;
  @Expose
  @SerializedName("updated_date")
  public String                 updatedDate;
  @Expose
  @SerializedName("roll_no")
  public String                 rollNo;
  @Expose
  @SerializedName("classes_id")
  public String                 classesId;
  @Expose
  @SerializedName("section_id")
  public String                 sectionId;
  @Expose
  @SerializedName("father_name")
  public String  fatherName;
  @Expose
  @SerializedName("vh_no")
  public String vechicleNumber;
  @Expose
  @SerializedName("vh_route")
  public String vechicleRoute;

  /**
   * Stays null when the JSON has no subject_ids key.
   */
  @Expose
  @SerializedName("subject_ids")
  public ArrayList<String> subjectIds;


  /**
   * These defaults make getAttendanceStatus return 1 for a fresh Student.
   */
  public boolean isPresent = true;
  public boolean isNa = false;
  public boolean isLate = false;

  public void setAttendanceStatus(int status)//1 present, 2 NA, 3 late
  {
    // Codes 1 to 3 set exactly one flag; any other code clears all three, after which
    // getAttendanceStatus returns 0.
    isPresent = status == 1;
    isNa = status == 2;
    isLate = status == 3;
  }

  public String getStudentId()
  {
    return studentId;
  }

  public String getFirstName()
  {
    return firstName;
  }

  public String getLastName()
  {
    return lastName;
  }

  public String getRollNo()
  {
    return rollNo;
  }

  public String getSectionId()
  {
    return sectionId;
  }

  public String getClassesId(){
    return classesId;
  }

  public String getClassName()
  {
    return className;
  }

  public String getSection()
  {
    return section;
  }

  public String getFullName()
  {
    // Joined with one space; a missing name appears as "null".
    return getFirstName() + " " + getLastName();
  }

  public String getDisplayName()
  {
    // Gives the same result as getFullName.
    return getFirstName() + " " + getLastName();
  }

  public String getVehicleNumberNormalized()
  {
    // Lower-cases with the default locale; null stays null.
    return vechicleNumber == null ? null : vechicleNumber.toLowerCase();
  }

  public boolean isPresent()
  {
    return isPresent;
  }

  public boolean isNaOrLate()
  {
    return isNa || isLate;
  }

  @Override
  public String toString()
  {
    // Leaves out the vehicle fields and subjectIds.
    final StringBuilder sb = new StringBuilder("Student{");
    sb.append("studentId='").append(studentId).append('\'');
    sb.append(", firstName='").append(firstName).append('\'');
    sb.append(", lastName='").append(lastName).append('\'');
    sb.append(", classesId='").append(classesId).append('\'');
    sb.append(", sectionId='").append(sectionId).append('\'');
    sb.append(", rollNo='").append(rollNo).append('\'');
    sb.append(", regNumber='").append(regNumber).append('\'');
    sb.append(", className='").append(className).append('\'');
    sb.append(", section='").append(section).append('\'');
    sb.append(", updatedDate='").append(updatedDate).append('\'');
    sb.append(", fatherName='").append(fatherName).append('\'');
    sb.append(", isPresent=").append(isPresent);
    sb.append(", isNa=").append(isNa);
    sb.append(", isLate=").append(isLate);
    sb.append('}');
    return sb.toString();
  }

  public int getAttendanceStatus()
  {
    // Checks present first, then NA, then late, so flags set directly as both present and late
    // give 1; none set gives 0.
    return isPresent ? 1 : (isNa ? 2 : (isLate ? 3 : 0));
  }



}
