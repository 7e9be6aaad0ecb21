package app.leave;

import java.util.HashMap;

/**
 * Maps string keys to attendance flags; null until something assigns it.
 */
public class AttendanceData 
{
  public HashMap<String, Boolean>
                 data;

  public HashMap<String, Boolean> getData() {
    return data;
  }
}
