/*
 * Gson-bound app version record whose isUpdateRequired compares server values with fixed local
 * ones.
 */
package app.leave;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VersionInfo
{
  @Expose
  @SerializedName("version")
  @Deprecated
  public String version;

  @Expose
  @SerializedName("version_code")
  public int versionCode;

  @Expose
  @SerializedName("force_update")
  public String forceUpdate;

  public String getForceUpdate()
  {
    return forceUpdate;
  }

  public boolean isUpdateRequired()
  {
    boolean updateRequired = false;
    // A non-zero versionCode decides alone: 321 requires an update, 320 does not. Otherwise any
    // version string except "3.0.20" requires one, and neither set gives false.
    if (versionCode != 0) { // version code defined
      updateRequired = versionCode > 320;
    } else if (version != null) {
      updateRequired = !version.equals("3.0.20");
    }

	return updateRequired;
  }
}
