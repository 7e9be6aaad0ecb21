/*
 * Gson-bound holder for two lists of Event, under the keys events and holidays; each list stays
 * null when its key is missing from the JSON.
 */
package app.leave;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CalendarData
{
  @Expose
  @SerializedName("events")
  public List<Event> events = null;

  @Expose
  @SerializedName("holidays")
  public List<Event> holidays = null;


  public List<Event> getEvents()
  {
    return events;
  }

  public List<Event> getHolidays()
  {
    return holidays;
  }

}
