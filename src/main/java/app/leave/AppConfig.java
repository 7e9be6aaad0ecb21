/*
 * Configuration mapped from JSON: leave and app settings, module maps under two keys, and video
 * service credentials. Callers read modules through one getter that prefers the newer key.
 * copyFrom refreshes an existing instance in place.
 */
package app.leave;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.fennevan.school.teachers.R;

import java.util.HashMap;

public class AppConfig {

    @Expose
    @SerializedName("leave_settings")
    public LeaveConfig leaveSettings;
    @Expose
    @SerializedName("sort")
    public HashMap<String, Integer> newModules;
    @Expose
    @SerializedName("modules")
    public HashMap<String, Integer> oldModules;
    @Expose
    @SerializedName("settings")
    public AppSettings settings;
    /**
     * Starts non-null, but parsed JSON may still set it to null, which is why getVimeoAccessToken
     * checks for null before using it.
     */
    @Expose
    @SerializedName("vimeo_config")
    public ApiCredentials vimeoConfig = new ApiCredentials();

    public LeaveConfig getLeaveSettings() {
        return leaveSettings;
    }

    public HashMap<String, Integer> getModules() {
        // Uses the map under "sort"; the one under "modules" is used only when "sort" is null.
        return newModules != null ? newModules : oldModules;
    }

    public AppSettings getSettings() {
        return settings;
    }

    public String getVimeoAccessToken(Context context) {
        if (vimeoConfig != null && !TextUtils.isEmpty(vimeoConfig.getToken())) {
            return vimeoConfig.getToken();
        }

        // Falls back to the token in string resources when the config has no credentials or an
        // empty token.
        return context.getString(R.string.vimeo_access_token);
    }

    public void copyFrom(AppConfig map) {
        newModules = map.newModules;
        oldModules = map.oldModules;
        settings = map.settings;
        // The maps and settings objects are shared by reference, not copied, and vimeoConfig is
        // not copied, so this instance keeps its own credentials. map must be non-null.
        leaveSettings = map.leaveSettings;
    }
}
