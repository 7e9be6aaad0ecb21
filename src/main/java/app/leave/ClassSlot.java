/*
 * Gson-mapped timetable slot with a name, a type and a sort order. The id and status fields carry
 * no @SerializedName, so Gson maps them from JSON keys of the same names.
 */
package app.leave;

import com.google.gson.annotations.SerializedName;

public class ClassSlot {
    @SerializedName("slot_name")
    public String slotName;
    @SerializedName("slot_type")
    public int slotType;
    @SerializedName("sort_id")
    public int sortId;

    public int getSlotType() {
        return slotType;
    }

    public int getSortId() {
        return sortId;
    }

    public String getSlotName() {
        return slotName;
    }

    public String getId() {
        return id;
    }

    public String id;

    public int status;
}
