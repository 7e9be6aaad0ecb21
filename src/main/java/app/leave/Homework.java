/*
 * Homework item used both as a Gson-bound server record and as a local draft awaiting upload.
 * Annotated fields map to the JSON keys shown, while the unannotated ones hold display names, a
 * local PDF path and a sync state that starts as "pending". setCreatedDate also stamps specialId
 * with the current time, isPendingUpload combines syncStatus, status and mainId to decide whether
 * the item still needs sending, and getDaysUntilDue turns the due date into whole days from today.
 */
package app.leave;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import app.dialogs.AppUtils;
import app.download.AppConstants;

import java.util.Calendar;
import java.util.Date;

public class Homework
{
  @Expose
  @SerializedName("id")
  public String id;
  @Expose
  @SerializedName("class_id")
  public String classId;
  @Expose
  @SerializedName("section_id")
  public String sectionId;
  @Expose
  @SerializedName("subject_id")
  public String subjectId;
  @Expose
  @SerializedName("subject")
  public String subject;
  @Expose
  @SerializedName("description")
  public String description;
  @Expose
  @SerializedName("created_date")
  public String createdDate;
  @Expose
  @SerializedName("updated_date")
  public String updatedDate;
  @Expose
  @SerializedName("added_by")
  public String addedBy;
  /**
   * Defaults to 1 for items built locally or JSON lacking the key; isPendingUpload treats 0
   * specially.
   */
  @Expose
  @SerializedName("status")
  public int    status = 1;
  /**
   * 0 here means no main id; isPendingUpload reads it only when status is 0.
   */
  @Expose
  @SerializedName("main_id")
  public int mainId = 0;
  @Expose
  @SerializedName("file_path")
  public String filePath;
  @Expose
  @SerializedName("opt_subject_id")
  public String optSubjectId = "0";
  @Expose
  @SerializedName("due_date")
  public String dueDate;


  public String pdfFilePath;
  public String className;
  public String subjectName;
  public String sectionName;
  public String studentName;
  /**
   * Local sync state; this class compares it with "pending" and "syncing", and any other value
   * counts as neither.
   */
  public String syncStatus = "pending";
  public boolean isAllSections = false;

  /**
   * Stays 0 until setCreatedDate runs, then holds that moment in epoch milliseconds.
   */
  public long specialId;

  public void setMainId(int id)
  {
    mainId = id;
  }

  public String getClassId()
  {
    return classId;
  }

  public void setClassName(String className)
  {
    this.className = className;
  }

  public String getDescription()
  {
    return description;
  }

  public void setDescription(String description)
  {
    this.description = description;
  }

  public void setDueDate(String dueDate)
  {
    this.dueDate = dueDate;
  }

  public String getFilePath()
  {
    return filePath;
  }

  public String getId()
  {
    return id;
  }

  public int getMainId()
  {
    return mainId;
  }

  public void setSectionName(String sectionName)
  {
    this.sectionName = sectionName;
  }

  public void setStudentName(String studentName)
  {
    this.studentName = studentName;
  }

  public String getSectionId()
  {
    return sectionId;
  }

  public void setSubjectName(String subjectName)
  {
    this.subjectName = subjectName;
  }

  public int getStatus()
  {
    return status;
  }

  public String getSubjectId()
  {
    return subjectId;
  }

  public String getSubjectName()
  {
    return subjectName;
  }

  public String getSyncStatus()
  {
    return syncStatus;
  }

  public boolean hasPdfAttachment()
  {
    // Case-sensitive substring checks: "a/b.pdf" is true, while "a/b_.pdf" and "a/b.jpg" are
    // false.
    return !TextUtils.isEmpty(filePath) && filePath.contains(".pdf") && !filePath.contains("_.pdf");
  }

  public boolean isAllSections()
  {
    return isAllSections;
  }

  public boolean isNotSyncing()
  {
    // Throws if syncStatus was set to null, as does isPendingUpload.
    return !getSyncStatus().equals("syncing");
  }

  @Override
  public String toString()
  {
    final StringBuilder sb = new StringBuilder("Homework{");
    sb.append("id='").append(id).append('\'');
    sb.append(", classId='").append(classId).append('\'');
    sb.append(", sectionId='").append(sectionId).append('\'');
    sb.append(", subjectId='").append(subjectId).append('\'');
    sb.append(", description='").append(description).append('\'');
    sb.append(", createdDate='").append(createdDate).append('\'');
    sb.append(", updatedDate='").append(updatedDate).append('\'');
    sb.append(", addedBy='").append(addedBy).append('\'');
    sb.append(", status=").append(status);
    sb.append(", subject='").append(subject).append('\'');
    sb.append(", mainId=").append(mainId);
    sb.append(", filePath='").append(filePath).append('\'');
    sb.append(", optSubjectId='").append(optSubjectId).append('\'');
    sb.append(", dueDate='").append(dueDate).append('\'');
    sb.append(", pdfFilePath='").append(pdfFilePath).append('\'');
    sb.append(", className='").append(className).append('\'');
    sb.append(", subjectName='").append(subjectName).append('\'');
    sb.append(", sectionName='").append(sectionName).append('\'');
    sb.append(", studentName='").append(studentName).append('\'');
    sb.append(", syncStatus='").append(syncStatus).append('\'');
    sb.append(", specialId=").append(specialId);
    sb.append('}');
    return sb.toString();
  }

  public boolean isPendingUpload()
  {
    if (getSyncStatus().equals("pending")) {
      // With a pending sync state, status 0 counts only with a non-zero mainId and any other
      // status counts at once: status 0 with mainId 0 gives false, status 0 with mainId 5 gives
      // true, status 1 gives true.
      return status == 0 ? mainId != 0 : true;
    }
    return false;
  }

  public boolean isCreatedOn(String timing24hr)
  {
    // Exact string match against createdDate; throws if it is null.
    return createdDate.equals(timing24hr);
  }

  public void setClassId(String classId)
  {
    this.classId = classId;
  }

  public String getCreatedDate()
  {
    return createdDate;
  }

  public void setCreatedDate(String createdDate)
  {
    this.createdDate = createdDate;
    // Each call refreshes specialId, so two calls within the same millisecond give equal values.
    specialId = System.currentTimeMillis();
  }

  public String getDueDate()
  {
    return dueDate;
  }

  public int getDaysUntilDue()
  {
    // An empty or null due date gives Integer.MAX_VALUE, the same result as a date that fails to
    // parse.
    if (TextUtils.isEmpty(dueDate)) {
      return Integer.MAX_VALUE;
    }
    try {
      Calendar c = Calendar.getInstance();
      // Keeps today's date but sets minute and second to 1 and the 12-hour HOUR field to 1, so the
      // reference lands at 1:01:01 in the current AM or PM half; milliseconds are left as they
      // are.
      c.set(Calendar.MINUTE, 1);
      c.set(Calendar.HOUR, 1);
      c.set(Calendar.SECOND, 1);
      Date hwDate = AppUtils.parseDate(dueDate, AppConstants.defaultDateFormat);
      long dueTime = hwDate.getTime();
      long today = c.getTime().getTime();
      double val = dueTime - today;
      // Divides the gap by one day in milliseconds and rounds up: a due date parsed as midnight
      // two days ahead, against 1:01:01 AM today, gives about 1.96 and so 2, and midnight today
      // gives about -0.04 and so 0.
      val = val / (24 * 60 * 60 * 1000);

      return (int) Math.ceil(val);
    } catch (Exception e) {
      // Any failure, including a null Date from parseDate, ends in Integer.MAX_VALUE below.
      e.printStackTrace();
    }
    return Integer.MAX_VALUE;
  }

  public void setOptSubjectId(String optSubjectId)
  {
    this.optSubjectId = optSubjectId;
  }

  public void setPdfFilePath(String pdfFilePath)
  {
    this.pdfFilePath = pdfFilePath;
  }

  public void setSectionId(String sectionId)
  {
    this.sectionId = sectionId;
  }

  public String getOptSubjectId()
  {
    return optSubjectId;
  }

  public String getPdfFilePath()
  {
    return pdfFilePath;
  }

  public void setSubjectId(String subjectId)
  {
    this.subjectId = subjectId;
  }

  public long getSpecialId()
  {
    return specialId;
  }

  public void setSyncStatus(String status)
  {
    this.syncStatus = status;
  }

  public String getClassAndSection()
  {
    // Joined with one space; a name that was never set appears as "null".
    return className + " " + sectionName;
  }

  public void setStatus(int status)
  {
    this.status = status;
  }
}
