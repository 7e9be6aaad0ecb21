/*
 * Gson-bound timetable cell pairing a period from key lec with a subject from key sub, both kept
 * as strings.
 */
package app.leave;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TimetableEntry
{
  @Expose
  @SerializedName("lec")
  public String weekDayPeriod;
  @Expose
  @SerializedName("sub")
  public String weekDaySubject;

  public String getWeekDayPeriod()
  {
    return weekDayPeriod;
  }

  public String getWeekDaySubject()
  {
    return weekDaySubject;
  }
}
