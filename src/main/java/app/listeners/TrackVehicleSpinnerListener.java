/*
 * On a spinner selection, the listener stops any running path animation and sets the selected
 * group's count to its number of locations. It rebuilds the route overlay from the group's
 * locations in list order, redraws the markers and starts a vehicle refresh. It then warns when
 * the activity has no vehicle number.
 */
package app.listeners;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.google.android.gms.maps.model.LatLng;
import com.fennevan.school.teachers.R;
import com.fennevan.schoolgoa.Activities.TrackVehicleActivity;

import app.dialogs.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class TrackVehicleSpinnerListener implements AdapterView.OnItemSelectedListener {
    
    public final TrackVehicleActivity activity;
    
    public TrackVehicleSpinnerListener(TrackVehicleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // The group comes from the activity, not from the position argument.
        final TrackVehicleActivity.VehicleGroup selected = TrackVehicleActivity.getSelectedGroup(activity);
        // Animator.end jumps the animation to its final values, so the old animation finishes
        // before the route is replaced.
        if (activity.pathAnimator != null && activity.pathAnimator.isRunning()) {
            activity.pathAnimator.end();
        }
        // For example, a group holding 5 locations gets a count of 5.
        selected.count = selected.locations.size();
        List<LatLng> path = new ArrayList<>();
        for (int i = 0; i < selected.locations.size(); ++i) {
            path.add(selected.locations.get(i).getLatLng());
        }
        // With no overlay yet, the route is skipped. Clearing before addAll keeps it to just this
        // group's points, in order.
        if (activity.routeOverlay != null) {
            activity.routeOverlay.clear();
            activity.routeOverlay.addAll(path);
        }
        activity.runOnUiThread(() -> TrackVehicleActivity.updateMarkers(activity));
        TrackVehicleActivity.refreshVehicles(activity);

        // TextUtils.isEmpty is true for both null and "". The warning comes after the refresh has
        // already been started.
        if (TextUtils.isEmpty(activity.getVehicleNumber())) {
            AppUtils.showConfirmDialog(activity, activity.getString(R.string.transport_services_unavailable_for_selected_student),
                    R.string.data_unavailable, R.string.ok, null,
                    -1, null);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
