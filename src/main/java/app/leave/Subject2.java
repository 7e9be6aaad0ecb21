/*
 * Plain id and subject name pair, built either empty or with both values; type is never set by
 * this class.
 */
package app.leave;

public class Subject2
{
  public String id;
  public String subject;
  public String type;

  public Subject2() {

  }

  public String getId()
  {
    return id;
  }

  public String getSubject()
  {
    return subject;
  }

  public Subject2(String id, String subject) {
    this.id = id;
    this.subject = subject;
  }


}
