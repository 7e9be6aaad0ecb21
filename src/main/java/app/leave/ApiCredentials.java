/*
 * Gson-mapped holder for an API token and a client id and secret pair; only the token has a
 * getter, and the client fields are read directly.
 */
package app.leave;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApiCredentials {
    @Expose
    @SerializedName("token")
    public String token;
    @Expose
    @SerializedName(value="client_id")
    public String clientId;
    @Expose
    @SerializedName(value="client_secret")
    public String clientSecret;

    public String getToken() {
        return token;
    }
}
