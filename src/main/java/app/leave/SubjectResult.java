/*
 * Serializable per-subject exam result holding subject, grade, exam marks and maximum marks as
 * strings, plus an int showGrade switch that its caller sets.
 */
package app.leave;

import java.io.Serializable;

public class SubjectResult implements Serializable
{
  public String subject;
  public String grade;
  public String examMarks;
  public String maxMarks;
  /**
   * Has a setter but no getter in this class.
   */
  public String subjectId;
  /**
   * No meaning is applied to this int here; it stays 0 until setShowGrade runs.
   */
  public int showGrade;



  public void setShowGrade(int showGrade) {
    this.showGrade = showGrade;
  }

  public String getGrade()
  {
    return grade;
  }

  public String getMaxMarks()
  {
    return maxMarks;
  }

  public int getShowGrade() {
    return showGrade;
  }

  public String getSubject()
  {
    return subject;
  }


  public String getExamMarks()
  {
    return examMarks;
  }

  public void setGrade(
      String grade) {
    this.grade = grade;
  }

  public void setMaxMarks(String maxMarks) {
    this.maxMarks = maxMarks;
  }

  public void setSubject(String subject) {
    this.subject = subject;
  }

  public void setSubjectId(String subjectId) {
    this.subjectId = subjectId;
  }

  public void setExamMarks(String examMarks) {
    this.examMarks = examMarks;
  }
}
