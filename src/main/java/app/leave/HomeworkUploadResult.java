package app.leave;

import java.util.HashMap;

/**
 * Maps each uploaded homework's server id to whether it was saved; null until assigned.
 */
public class HomeworkUploadResult 
{
  public HashMap<String, Boolean>
                 data;

  public HashMap<String, Boolean> getData() {
    return data;
  }
}
