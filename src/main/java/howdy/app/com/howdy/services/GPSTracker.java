/*
 * Reads a location once, in the constructor. The getters only return the stored pair and never
 * refresh it, so a fresh fix needs a new GPSTracker.
 */
package howdy.app.com.howdy.services;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * The last known location when it is made: GPS first, then the network provider. 0.0 when none
 * is known or location is not permitted.
 */
public class GPSTracker {

    private double latitude;
    private double longitude;

    /**
     * No permission check comes first. Without permission the call throws a SecurityException,
     * which the catch below absorbs.
     */
    @SuppressLint("MissingPermission")
    public GPSTracker(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            // With no location service, latitude and longitude both stay 0.0.
            return;
        }
        Location location = null;
        try {
            location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (location == null) {
                location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
        } catch (SecurityException | IllegalArgumentException e) {
            e.printStackTrace();
        }
        if (location != null) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
        }
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
