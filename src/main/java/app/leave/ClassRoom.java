/*
 * A class mapped from JSON, with id, name, two integer access flags and its list of sections.
 * toString prints the name, hasAccess, id and sections, but not classAccess.
 */
package app.leave;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ClassRoom {

    @Expose
    @SerializedName("id")
    public String id;
    @Expose
    @SerializedName("name")
    public String name;
    /**
     * A boxed Integer, so a missing value stays null rather than 0. Unboxing a null here throws.
     */
    @Expose
    @SerializedName("class_access")
    public Integer classAccess;
    @Expose
    @SerializedName("has_access")
    public Integer hasAccess;
    @Expose
    @SerializedName("section")
    public List<ClassSection> section = null;

    public Integer getClassAccess() {
        return classAccess;
    }

    public Integer getHasAccess() {
        return hasAccess;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<ClassSection> getSection() {
        return section;
    }

    @Override
    public String toString() {
        return "Class{" +
                "name='" + name + '\'' +
                ", hasAccess=" + hasAccess +
                ", id='" + id + '\'' +
                ", section=" + section +
                '}';
    }

    public void setClassAccess(Integer classAccess) {
        this.classAccess = classAccess;
    }

    public void setHasAccess(Integer hasAccess) {
        this.hasAccess = hasAccess;
    }


}
