/*
 * Linear interpolation between two map coordinates. Latitude moves in a straight line, while
 * longitude takes the shorter way around, including across the 180th meridian.
 */
package app.animation;

import com.google.android.gms.maps.model.LatLng;

public interface LatLngInterpolator {

    class LinearLatLngInterpolator implements LatLngInterpolator {

        public LatLng interpolate(float fraction, LatLng a, LatLng b) {
            double lat = (b.latitude - a.latitude) * fraction + a.latitude;
            double lngDelta = b.longitude - a.longitude;
            // Take the shortest path across the 180th meridian.
            if (Math.abs(lngDelta) > 180) {
                // Example: going from 170 to -170 gives a delta of -340, which becomes 20, so at
                // fraction 0.5 the longitude is 180 rather than 0.
                lngDelta -= Math.signum(lngDelta) * 360;
            }
            double lng = lngDelta * fraction + a.longitude;
            return new LatLng(lat, lng);
        }
    }
}
