/*
 * Version info that also holds separate nested VersionInfo entries for android and ios.
 */
package app.leave;

public class PlatformVersionInfo extends VersionInfo
{
  public VersionInfo             android;
  public VersionInfo             ios;

  public VersionInfo getAndroid()
  {
    return android;
  }

}
