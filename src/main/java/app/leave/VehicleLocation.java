/*
 * Gson-mapped live vehicle position with speed, heading, motion state, address and free-form
 * custom data. The coordinate arrives as a list of strings and is turned into a maps LatLng on
 * demand. Equality compares the vehicle number and that LatLng, so two reports are equal only when
 * the same vehicle sits at the same point.
 */
package app.leave;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.List;
import java.util.Objects;

public class VehicleLocation {

    public Double getSpeed() {
        return speed;
    }

    public String getOrientation() {
        return orientation;
    }

    public long getLastReceivedAt() {
        return lastReceivedAt;
    }

    public String getAddress() {
        return address;
    }

    /**
     * Strings in order latitude then longitude, e.g. ["12.97", "77.59"]; the field spelling
     * matches the JSON key.
     */
    @Expose
    @SerializedName("cordinate")
    public List<String> cordinate = null;

    /**
     * Returns null for a missing list or one with fewer than two entries, and ignores any extra
     * entries; non-numeric text makes Double.parseDouble throw NumberFormatException.
     */
    public LatLng getLatLng() {
        if (cordinate == null || cordinate.size() <= 1) return null;
        return new LatLng(Double.parseDouble(cordinate.get(0)), Double.parseDouble(cordinate.get(1)));
    }

    /**
     * Lowercases the number, so "KA01AB" and "ka01ab" give the same value; null stays null.
     */
    public String getNormalizedVehicleNumber() {
        return vehicleNumber == null? null: vehicleNumber.toLowerCase();
    }

    @Expose
    @SerializedName("vehicle_number")
    public String vehicleNumber;

    @Expose
    @SerializedName("type")
    public String type;
    @Expose
    @SerializedName("speed")
    public Double speed;
    @Expose
    @SerializedName("state")
    public String state;
    @Expose
    @SerializedName("motion_status")
    public String motionStatus;
    @Expose
    @SerializedName("orientation")
    public String orientation;
    @Expose
    @SerializedName("device_id")
    public String deviceId;
    /**
     * A primitive long, so a missing key leaves it at 0.
     */
    @Expose
    @SerializedName("last_received_at")
    public long lastReceivedAt;
    @Expose
    @SerializedName("city")
    public String city;
    @Expose
    @SerializedName("motion_state")
    public String motionState;
    @Expose
    @SerializedName("address")
    public String address;
    @Expose
    @SerializedName("share_link")
    public String shareLink;
    @Expose
    @SerializedName("custom_data")
    public HashMap<String, Object> customData;

    /**
     * Compares the raw vehicleNumber, so case matters here; two reports that both lack usable
     * coordinates compare equal on position.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!(obj instanceof VehicleLocation))
            return false;
        return Objects.equals(((VehicleLocation)obj).vehicleNumber, vehicleNumber) && Objects.equals(((VehicleLocation)obj).getLatLng(), getLatLng());
    }
}
