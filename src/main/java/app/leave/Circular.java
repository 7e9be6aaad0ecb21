/*
 * Gson-bound record of one circular: its title, the server path of its attached file, a status and
 * audit dates and users, each kept as the raw string from its JSON key.
 */
package app.leave;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Circular
{

  @Expose
  @SerializedName("id")
  public String    id;
  @Expose
  @SerializedName("academic_id")
  public String    academicId;
  @Expose
  @SerializedName("title")
  public String    title;
  @Expose
  @SerializedName("file_path")
  public String    filePath;
  /**
   * Kept as a string; nothing in this class reads a meaning into its value.
   */
  @Expose
  @SerializedName("status")
  public String    status;
  @Expose
  @SerializedName("created_date")
  public String    createdDate;
  @Expose
  @SerializedName("added_by")
  public String    addedBy;
  @Expose
  @SerializedName("updated_date")
  public String    updatedDate;
  @Expose
  @SerializedName("updated_by")
  public String    updatedBy;

  /**
   * Returned exactly as received; nothing here checks or resolves the path.
   */
  public String getFilePath()
  {
    return filePath;
  }

  public String getId()
  {
    return id;
  }

  public String getStatus()
  {
    return status;
  }

  public String getTitle()
  {
    return title;
  }

  public String getUpdatedDate()
  {
    return updatedDate;
  }
}
