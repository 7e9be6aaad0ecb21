/*
 * A notification record mapped from JSON. Every field is a string, and only the created date and
 * message have getters.
 */
package app.leave;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NotificationResult {

    @SerializedName("id")
    @Expose
    public String id;
    @SerializedName("multicast_id")
    @Expose
    public String multicastId;
    @SerializedName("user_id")
    @Expose
    public String userId;
    @SerializedName("message")
    @Expose
    public String message;
    @SerializedName("response")
    @Expose
    public String response;
    @SerializedName("status")
    @Expose
    public String status;
    /**
     * Kept as the raw string from JSON; no date parsing happens in this class.
     */
    @SerializedName("created_date")
    @Expose
    public String createdDate;

    public String getCreatedDate() {
        return createdDate;
    }

    public String getMessage() {
        return message;
    }

}
