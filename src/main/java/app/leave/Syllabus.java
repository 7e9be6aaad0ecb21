/*
 * Gson-bound syllabus entry for a class and section, with title, description, syllabus text, an
 * uploaded file name and a file path, status, uploader and dates, all kept as strings.
 */
package app.leave;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Syllabus entry; Serializable so it can travel between screens.
 */
public class Syllabus implements Serializable
{
  @Expose
  @SerializedName("id")
  public String id;
  /**
   * The JSON key is class, a Java keyword, so the field is named _class and read through
   * getClassName.
   */
  @Expose
  @SerializedName("class")
  public String _class;
  @Expose
  @SerializedName("section")
  public String section;
  @Expose
  @SerializedName("syllabus")
  public String syllabus;
  @Expose
  @SerializedName("title")
  public String title;
  @Expose
  @SerializedName("description")
  public String description;
  /**
   * upload_file and file_path are separate keys; only file_path has a getter in this class.
   */
  @Expose
  @SerializedName("upload_file")
  public String uploadFile;
  @Expose
  @SerializedName("file_path")
  public String filePath;
  @Expose
  @SerializedName("status")
  public String status;
  @Expose
  @SerializedName("uploaded_by")
  public String uploadedBy;
  @Expose
  @SerializedName("created_date")
  public String createdDate;
  @Expose
  @SerializedName("updated_date")
  public String updatedDate;

  public String getCreatedDate()
  {
    return createdDate;
  }

  public String getDescription()
  {
    return description;
  }

  public String getFilePath()
  {
    return filePath;
  }

  public String getId()
  {
    return id;
  }

  public String getSection()
  {
    return section;
  }

  public String getStatus()
  {
    return status;
  }

  public String getSyllabus()
  {
    return syllabus;
  }

  public String getTitle()
  {
    return title;
  }

  public String getUpdatedDate()
  {
    return updatedDate;
  }

  /**
   * Returns the value read from the class key.
   */
  public String getClassName() {
    return _class;
  }
}
