/*
 * Gson-mapped login session that extends AppConfig with the token, role, main user, package and
 * notification fields. BEARERT holds the "Bearer " prefix used in authorization header values.
 */
package app.leave;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import app.download.AppConstants;

public class UserSession extends AppConfig {
    public static final String BEARERT = "Bearer ";
    public static final AppSettings DEFAULT_SERVER_SETTINGS = new AppSettings();

    public String getMainUser() {
        return mainUser;
    }

    public String getRole() {
        return role;
    }

    /**
     * Lazily fills roleCategory from AppConstants.getRoleCategory(role) when the server sent none,
     * then stores the result in the field. Later calls reuse it, unless the derived value is
     * itself empty.
     */
    public String getRoleCategory() {
        if(TextUtils.isEmpty(roleCategory)) {
            roleCategory = AppConstants.getRoleCategory(role);
        }
        return roleCategory;
    }

    @Expose
    @SerializedName("main_user")
    public String mainUser;

    public String getToken() {
        return token;
    }

    @Expose
    @SerializedName("token")
    public String token;
    @Expose
    @SerializedName("role")
    public String role;
    @Expose
    @SerializedName("role_category")
    public String roleCategory;
    @Expose
    @SerializedName("package")
    public String _package;
    @Expose
    @SerializedName("send_notify")
    public Integer sendNotify;
}
