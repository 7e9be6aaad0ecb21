package com.fennevan.schoolgoa.Activities;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.fennevan.school.teachers.R;

import app.animation.LatLngInterpolator;
import app.dialogs.AppUtils;
import app.download.SyncManager;
import app.leave.Student;
import app.leave.VehicleLocation;
import app.listeners.FullscreenBaseActivity;
import app.listeners.TrackVehicleLoadCallback;
import app.listeners.TrackVehicleSpinnerListener;
import app.listeners.TrackVehicleTimerTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Timer;

/**
 * Follows the vehicle of the chosen student. A timer asks the tracker for the vehicle's position,
 * the positions gather per vehicle, the route holds them all and the marker moves along the new
 * part of the route. No map can be drawn here, so the marker's position is shown as text.
 */
public class TrackVehicleActivity extends FullscreenBaseActivity {

    public static final long REFRESH_INTERVAL_MS = 10 * 1000;
    public static final long MARKER_STEP_MS = 1000;

    public Spinner studentSpinner;
    public TextView positionText;
    public final HashMap<String, VehicleGroup> groups = new HashMap<>();
    public final List<LatLng> routeOverlay = new ArrayList<>();
    public LatLng markerPosition;
    public ValueAnimator pathAnimator;
    public boolean loading = false;
    public Timer timer;

    /**
     * Positions received for one vehicle; count is how many of them the marker has already moved
     * through.
     */
    public static class VehicleGroup {
        public int count = 0;
        public final List<VehicleLocation> locations = new ArrayList<>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_track_vehicle);
        setTitle(R.string.track_vehicle);

        positionText = findViewById(R.id.tv_position_atv);
        studentSpinner = findViewById(R.id.sp_student_atv);
        // Spinner positions equal the indices of the session's student list.
        ArrayList<String> students = new ArrayList<>();
        for (Student student : SyncManager.getInstance().getClassStudents()) {
            students.add(student.getFullName());
        }
        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<>(this, R.layout.spinner_item, students);
        spinnerAdapter.setDropDownViewResource(R.layout.spinner_drop_down_item);
        studentSpinner.setAdapter(spinnerAdapter);
        studentSpinner.setOnItemSelectedListener(new TrackVehicleSpinnerListener(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        timer = new Timer();
        timer.schedule(new TrackVehicleTimerTask(this), REFRESH_INTERVAL_MS, REFRESH_INTERVAL_MS);
    }

    @Override
    public void onPause() {
        super.onPause();
        timer.cancel();
    }

    /**
     * The selected student's vehicle number in lower case, the form the groups are keyed by; null
     * or empty when the student has no vehicle.
     */
    public String getVehicleNumber() {
        int position = studentSpinner.getSelectedItemPosition();
        if (position < 0 || position >= SyncManager.getInstance().getClassStudents().size()) {
            return null;
        }
        return SyncManager.getInstance().getClassStudents().get(position).getVehicleNumberNormalized();
    }

    public VehicleGroup groupFor(String vehicleNumber) {
        VehicleGroup group = groups.get(vehicleNumber);
        if (group == null) {
            group = new VehicleGroup();
            groups.put(vehicleNumber, group);
        }
        return group;
    }

    public static VehicleGroup getSelectedGroup(TrackVehicleActivity activity) {
        return activity.groupFor(activity.getVehicleNumber());
    }

    /**
     * Asks the tracker for the selected vehicle's position. Runs on the UI thread, as the timer
     * calls it from its own thread; skipped while a request is running or without a vehicle.
     */
    public static void refreshVehicles(TrackVehicleActivity activity) {
        activity.runOnUiThread(() -> {
            String vehicleNumber = activity.getVehicleNumber();
            if (activity.loading || activity.isFinishing() || TextUtils.isEmpty(vehicleNumber)) {
                return;
            }
            activity.loading = true;
            // The progress shows only until the first position of this vehicle arrives.
            if (getSelectedGroup(activity).locations.isEmpty()) {
                AppUtils.showProgress(activity, activity.getString(R.string.fetching_data));
            }
            SyncManager manager = SyncManager.getInstance();
            manager.api.getVehicleDetails(vehicleNumber, manager.getSettings().getToken())
                    .enqueue(new TrackVehicleLoadCallback(activity));
        });
    }

    /**
     * Sets the route to all positions of the selected vehicle and moves the marker from the last
     * position it reached along the new ones.
     */
    public static void updateMarkers(TrackVehicleActivity activity) {
        VehicleGroup group = getSelectedGroup(activity);
        List<LatLng> path = new ArrayList<>();
        for (VehicleLocation location : group.locations) {
            if (location.getLatLng() != null) {
                path.add(location.getLatLng());
            }
        }
        activity.routeOverlay.clear();
        activity.routeOverlay.addAll(path);
        if (activity.pathAnimator != null && activity.pathAnimator.isRunning()) {
            activity.pathAnimator.end();
        }
        if (path.isEmpty()) {
            activity.moveMarker(null);
            return;
        }
        List<LatLng> steps = new ArrayList<>(path.subList(Math.min(Math.max(group.count - 1, 0), path.size() - 1), path.size()));
        group.count = path.size();
        if (steps.size() < 2) {
            activity.moveMarker(steps.get(0));
            return;
        }
        LatLngInterpolator.LinearLatLngInterpolator interpolator = new LatLngInterpolator.LinearLatLngInterpolator();
        ValueAnimator animator = ValueAnimator.ofFloat(0, steps.size() - 1);
        animator.setDuration(MARKER_STEP_MS * (steps.size() - 1));
        animator.addUpdateListener(animation -> {
            float value = (float) animation.getAnimatedValue();
            int index = Math.min((int) value, steps.size() - 2);
            activity.moveMarker(interpolator.interpolate(value - index, steps.get(index), steps.get(index + 1)));
        });
        activity.pathAnimator = animator;
        animator.start();
    }

    public final void moveMarker(LatLng position) {
        markerPosition = position;
        positionText.setText(position == null ? getString(R.string.locating_vehicle)
                : getString(R.string.vehicle_at_s_route_d, String.format(Locale.US, "%.5f, %.5f",
                position.latitude, position.longitude), routeOverlay.size()));
    }
}
