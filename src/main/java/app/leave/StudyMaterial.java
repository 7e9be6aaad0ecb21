/*
 * A study material item mapped from JSON. Its storage path, month and year are derived by
 * splitting updatedDate on hyphens, and a type string can be set after parsing.
 */
package app.leave;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class StudyMaterial implements Serializable {

    @Expose
    @SerializedName("id")
    public String id;
    @Expose
    @SerializedName("title")
    public String name;
    @Expose
    @SerializedName("description")
    public String description;
    @Expose
    @SerializedName("file_path")
    public String filePath;
    @Expose
    @SerializedName("created_date")
    public String createdDate;
    @Expose
    @SerializedName("updated_date")
    public String updatedDate;
    @Expose
    @SerializedName("status")
    public String status;

    // added by app
    public String type;

    public void setType(String type) {
        this.type = type;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getStoragePath() {
        // Expects updatedDate in the form "YYYY-MM-DD hh:mm:ss", which splits into "YYYY", "MM"
        // and "DD hh:mm:ss" and gives "MM/YYYY". A null date, or one without a hyphen, throws.
        String[] parts = updatedDate.split("-");
        return parts[1] + "/" + parts[0];
    }

    public String getId() {
        return id;
    }

    public String getMonth() {
        // Second hyphen-separated part, the month; it throws under the same conditions as
        // getStoragePath.
        return updatedDate.split("-")[1];
    }

    public String getName() {
        return name;
    }

    public String getYear() {
        // First hyphen-separated part, the year. It throws on a null date.
        return updatedDate.split("-")[0];
    }

    public boolean isActive() {
        // A null or empty status counts as active. Only "0" marks an item inactive.
        return TextUtils.isEmpty(status) || !status.equalsIgnoreCase("0");
    }

    public String getDisplayText() {
        StringBuilder sb = new StringBuilder();
        // A null or empty description falls through to getStoragePath, so updatedDate must then be
        // well-formed.
        if (!TextUtils.isEmpty(description)) {
            sb.append(description);
        } else {
            // fall back to month/year of the update date
            sb.append(getStoragePath());
        }
        return sb.toString();
    }
}
