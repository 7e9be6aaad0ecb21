/*
 * Gson-bound calendar event or holiday, as listed in CalendarData, with start and end date
 * strings, venue, status and ids. Empty class or section ids fall back to "0", and the status
 * string counts as active unless it is empty or "0".
 */
package app.leave;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Event
{
  @Expose
  @SerializedName("id")
  public String  id;
  @Expose
  @SerializedName("classes_id")
  public String  classId;
  @Expose
  @SerializedName("section_id")
  public String  sectionId;
  @Expose
  @SerializedName("name")
  public String  name;
  @Expose
  @SerializedName("date")
  public String  date;
  @Expose
  @SerializedName("end_date")
  public String  endDate;
  @Expose
  @SerializedName("venue")
  public String  venue;
  @Expose
  @SerializedName("status")
  public String  status;
  @Expose
  @SerializedName("academic_id")
  public String  academicId;
  @Expose
  @SerializedName("created_date")
  public String  createdDate;
  @Expose
  @SerializedName("updated_date")
  public String  updatedDate;
  @Expose
  @SerializedName("updated_by")
  public String  updatedBy;


  public static int INC = 1;

  public String getDate()
  {
    return date;
  }

  public String getEndDate()
  {
    return endDate;
  }


  public String getId()
  {
    return id;
  }

  /**
   * Returns "0" for a null or empty classId, e.g. "" gives "0" while "12" stays "12";
   * getSectionIdOrDefault follows the same rule.
   */
  public String getClassIdOrDefault()
  {
    return TextUtils.isEmpty(classId) ? "0" : classId;
  }

  public String getSectionIdOrDefault()
  {
    return TextUtils.isEmpty(sectionId) ? "0" : sectionId;
  }

  public String getName()
  {
    return name;
  }

  public String getVenue()
  {
    return venue;
  }

  public String getStatus()
  {
    return status;
  }

  public boolean isActive()
  {
    // Empty or null status is inactive, and "0" is inactive; any other text, e.g. "1", is active.
    return !TextUtils.isEmpty(status) && !status.equalsIgnoreCase("0");
  }

  public String getUpdatedDate()
  {
    return updatedDate;
  }
}
