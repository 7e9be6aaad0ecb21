/*
 * Gson-mapped lookup lists for the leave form: duration options, status options and leave types,
 * each carrying an id, a code and a name. The lists start null and stay null when the JSON omits
 * their key. The status list has no getter and is read through its field.
 */
package app.leave;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LeaveConfig {
    @Expose
    @SerializedName("duration")
    public List<LeaveOption> duration = null;
    @Expose
    @SerializedName("status")
    public List<LeaveOption> status = null;
    @Expose
    @SerializedName("leave_types")
    public List<LeaveType> types = null;

    public List<LeaveOption> getDuration() {
        return duration;
    }

    public List<LeaveType> getTypes() {
        return types;
    }

    public static class LeaveOption {
        @Expose
        @SerializedName("id")
        public String id;

        public String getCode() {
            return code;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        @Expose
        @SerializedName("code")
        public String code;
        @Expose
        @SerializedName("name")
        public String name;
    }

    /**
     * A LeaveOption plus allowHalfDay, an int flag from the server, and codeId; Gson also fills
     * the inherited id, code and name.
     */
    public static class LeaveType extends LeaveOption {
        @Expose
        @SerializedName("allow_half_day")
        public int allowHalfDay;

        @Expose
        @SerializedName("code_id")
        public String codeId;
    }
}
