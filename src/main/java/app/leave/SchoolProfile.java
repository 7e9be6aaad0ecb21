/*
 * A school profile mapped from JSON: location, contacts, website and social link lists,
 * certificate and status strings, organisation, index number, SMS gateway settings, and the head's
 * name and details. Only some fields have getters; callers read the rest directly as public
 * fields.
 */
package app.leave;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class SchoolProfile {

    @Expose
    @SerializedName("id")
    public String id;
    @Expose
    @SerializedName("state")
    public String state;
    @Expose
    @SerializedName("city")
    public String city;
    @Expose
    @SerializedName("address")
    public String address;
    @Expose
    @SerializedName("contact1")
    public String contact1;
    @Expose
    @SerializedName("contact2")
    public String contact2;
    @Expose
    @SerializedName("email")
    public String email;
    @Expose
    @SerializedName("website")
    public ArrayList<String> websites = new ArrayList<>();

    @Expose
    @SerializedName("social")
    public ArrayList<String> socialLinks = new ArrayList<>();

    @Expose
    @SerializedName("certificate_type")
    public String certificateType;
    @Expose
    @SerializedName("updated_by")
    public String updatedBy;
    @Expose
    @SerializedName("picture")
    public String picture;
    @Expose
    @SerializedName("status")
    public String status;
    @Expose
    @SerializedName("organisation")
    public String organisation;
    @Expose
    @SerializedName("index_no")
    public String indexNo;
    @Expose
    @SerializedName("place")
    public String place;
    @Expose
    @SerializedName("sms_mask")
    public String smsMask;
    @Expose
    @SerializedName("sms_code")
    public String smsCode;
    @Expose
    @SerializedName("sms_username")
    public String smsUsername;
    @Expose
    @SerializedName("sms_password")
    public String smsPassword;
    @Expose
    @SerializedName("head_name")
    public String headName;
    @Expose
    @SerializedName("head_details")
    public LinkedHashMap<String, String> headDetails;

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }

    public String getContact1() {
        return contact1;
    }

    public String getEmail() {
        return email;
    }

    /**
     * Declared as HashMap, which LinkedHashMap extends, so the returned map still iterates in
     * insertion order. It can be null.
     */
    public HashMap<String, String> getHeadDetails() {
        return headDetails;
    }

    public String getOrganisation() {
        return organisation;
    }

    public ArrayList<String> getSocialLinks() {
        return socialLinks;
    }

    public ArrayList<String> getWebsites() {
        return websites;
    }


}
