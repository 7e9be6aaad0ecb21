/*
 * Response holding a success flag and a web URL string, mapped by field name.
 */
package app.leave;

public class SecureCodeResponse
{
   public boolean success;
   public String weburl;

  public boolean isSuccess()
  {
    return success;
  }
}
