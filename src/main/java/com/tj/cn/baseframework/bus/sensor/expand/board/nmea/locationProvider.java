/*
 * Pushes each board position into Android's LocationManager as a test location of the GPS
 * provider. The first successful call registers and enables the test provider; every call then
 * builds a complete Location and sets it.
 */
package com.tj.cn.baseframework.bus.sensor.expand.board.nmea;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.util.Log;

import com.tj.cn.commonutils.utils.BaseContext;

/**
 * Hands the board's positions to the system as the GPS provider's mock locations, so other apps
 * see them. The system refuses this unless the app is chosen as the mock location app; that is
 * logged and the position dropped.
 */
public class locationProvider {
    private static final String TAG = "locationProvider";
    private static final String PROVIDER = LocationManager.GPS_PROVIDER;
    private final LocationManager manager;
    private boolean added;

    public locationProvider() {
        Context context = BaseContext.getAppContext();
        // With no application context the manager stays null, and setLocation then does nothing.
        manager = context == null ? null : (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * @param lat  degrees
     * @param lng  degrees
     * @param alt  metres
     * @param time UTC milliseconds
     */
    public void setLocation(double lat, double lng, double alt, long time) {
        if (manager == null) {
            return;
        }
        try {
            // added is set only after both calls succeed, so a refused registration is tried again
            // with the next position.
            if (!added) {
                manager.addTestProvider(PROVIDER, false, false, false, false, true, true, true,
                        Criteria.POWER_LOW, Criteria.ACCURACY_FINE);
                manager.setTestProviderEnabled(PROVIDER, true);
                added = true;
            }
            Location location = new Location(PROVIDER);
            location.setLatitude(lat);
            location.setLongitude(lng);
            location.setAltitude(alt);
            // The accuracy and elapsed-realtime values make the Location complete, which the
            // system requires of a test location; without them setTestProviderLocation throws
            // IllegalArgumentException.
            location.setAccuracy(1f);
            location.setTime(time);
            location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            manager.setTestProviderLocation(PROVIDER, location);
        } catch (SecurityException | IllegalArgumentException e) {
            // Errors are only logged: the position is dropped and the caller sees no failure.
            Log.e(TAG, "" + e.getMessage());
        }
    }
}
