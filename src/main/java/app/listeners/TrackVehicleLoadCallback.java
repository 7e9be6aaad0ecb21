/*
 * Handles one vehicle-location reply. It clears the activity's loading flag and hides the
 * progress. On a successful reply whose body has data, it adds the location to the group for its
 * normalized vehicle number, skipping one already present, and then redraws the markers on the UI
 * thread. A failure clears the flag and shows an error dialog without redrawing.
 */
package app.listeners;

import com.fennevan.schoolgoa.Activities.TrackVehicleActivity;

import app.dialogs.AppUtils;
import app.leave.ApiResponse;
import app.leave.VehicleLocation;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TrackVehicleLoadCallback implements Callback<ApiResponse<VehicleLocation>> {
    public final TrackVehicleActivity activity;

    public TrackVehicleLoadCallback(TrackVehicleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<ApiResponse<VehicleLocation>> call, Response<ApiResponse<VehicleLocation>> response) {
        // The flag is cleared before any check, so it is reset even for non-2xx replies or an
        // empty body.
        activity.loading = false;
        AppUtils.hideProgress();
        if (response.isSuccessful()) {
            if (response.body() != null) {
                VehicleLocation vehicle = response.body().getData();
                if (vehicle != null) {
                    // Groups are looked up by the normalized number that VehicleLocation returns,
                    // via activity.groupFor.
                    String key = vehicle.getNormalizedVehicleNumber();
                    TrackVehicleActivity.VehicleGroup group = activity.groupFor(key);
                    // List.contains compares with equals, so whether a repeated reading is skipped
                    // depends on VehicleLocation's equals.
                    if (!group.locations.contains(vehicle)) {
                        group.locations.add(vehicle);
                    }
                }
            }
        }
        // The redraw runs even when nothing was added; runOnUiThread runs it at once if this is
        // already the UI thread.
        activity.runOnUiThread(() -> TrackVehicleActivity.updateMarkers(activity));
    }

    @Override
    public void onFailure(Call<ApiResponse<VehicleLocation>> call, Throwable t) {
        activity.loading = false;
        AppUtils.hideProgress();
        AppUtils.showErrorDialog(activity, true);
    }
}
