/*
 * Mutable username and password pair with plain getters and setters; nothing here validates or
 * transforms either value.
 */
package app.leave;

public class Credentials
{

  public String password;
  public String username;

  public String getPassword()
  {
    return password;
  }

  public String getUsername()
  {
    return username;
  }

  public void setPassword(String password)
  {
    this.password = password;
  }

  public void setUsername(String username)
  {
    this.username = username;
  }
}
