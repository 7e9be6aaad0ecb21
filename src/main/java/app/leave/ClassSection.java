/*
 * A section of a class mapped from JSON: id, name, a subject list, optional subjects grouped under
 * string keys, and int flags for general and homework access. Setters let code build or change a
 * section.
 */
package app.leave;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ClassSection {

    @Expose
    @SerializedName("section_id")
    public String sectionId;
    @Expose
    @SerializedName("section_name")
    public String sectionName;
    @Expose
    @SerializedName("subjects")
    public List<String> subjects = new ArrayList<>();
    @Expose
    @SerializedName("optional_subjects")
    public HashMap<String, List<String>> optSubjects = new HashMap<>();
    @Expose
    @SerializedName("has_access")
    public int hasAccess;
    @Expose
    @SerializedName("homework_access")
    public int hwAccess;

    public void setSectionId(String sectionId) {
        this.sectionId = sectionId;
    }

    public int getHwAccess() {
        return hwAccess;
    }

    public HashMap<String, List<String>> getOptSubjects() {
        return optSubjects;
    }

    public String getSectionId() {
        return sectionId;
    }

    public String getSectionName() {
        return sectionName;
    }

    public List<String> getSubjects() {
        return subjects;
    }

    public int getHasAccess() {
        return hasAccess;
    }

    public void setHwAccess(int hwAccess) {
        this.hwAccess = hwAccess;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    public void setHasAccess(int hasAccess) {
        this.hasAccess = hasAccess;
    }

    public void setSubjects(List<String> subjects) {
        this.subjects = subjects;
    }
}
