/*
 * Gson-bound pair of class and section ids with their display names, as read from one entry of
 * TeacherAccess's class access list.
 */
package app.leave;

import com.google.gson.annotations.SerializedName;

public class ClassAccess
{
	@SerializedName("class_id") public String classId;
	@SerializedName("section_id") public String sectionId;
	@SerializedName("class_name") public String className;
	@SerializedName("section") public String sectionName;

	public String getClassId() {
		return classId;
	}

	public String getSectionId() {
		return sectionId;
	}
}
