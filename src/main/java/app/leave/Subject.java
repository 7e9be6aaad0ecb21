/*
 * A subject mapped from JSON, with a record id, a separate subject id, a name and a code, all
 * strings. Only id and name have getters.
 */
package app.leave;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Subject {

    @SerializedName("id")
    @Expose
    public String id;
    @SerializedName("subject_name")
    @Expose
    public String subjectName;
    @SerializedName("subject_id")
    @Expose
    public String subjectId;
    @SerializedName("subject_code")
    @Expose
    public String subjectCode;

    public String getId() {
        return id;
    }

    public String getSubjectName() {
        return subjectName;
    }

}
