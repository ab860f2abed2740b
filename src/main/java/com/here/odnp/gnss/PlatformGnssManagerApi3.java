/*
 * Tracks legacy GPS status events through a GpsStatus.Listener held in one field.
 * registerGpsStatusListener builds a listener that logs start, stop and first-fix events and, on
 * each satellite-status event, counts the satellites and those used in the fix. stopGnssTracing
 * removes that listener and clears the field, but only while the inherited
 * mGnssMeasurementsStarted flag is set. Exceptions thrown by the location manager are caught and
 * dropped in both paths.
 */
package com.here.odnp.gnss;

import android.content.Context;
import android.location.GpsSatellite;
import android.location.GpsStatus;

import com.here.odnp.util.Log;
import com.here.odnp.util.SafeHandler;

/**
 * Platform GnssManager implementation for Android 3+ (Android 1.5+)
 */
public class PlatformGnssManagerApi3 extends PlatformGnssManager {

    /**
     * Listener built by registerGpsStatusListener; null means none is held, so stopGnssTracing has
     * nothing to remove.
     */
    private GpsStatus.Listener mStatusCallback;

    /**
     * Public constructor
     */
    public PlatformGnssManagerApi3(Context context, SafeHandler handlerGnssBackground) {
        super(context, handlerGnssBackground);
    }

    @Override  
    public void startGnssTracing() {
    }
    
    @Override
    public void stopGnssTracing() {

        // When the inherited flag is false, the field is left as it is and no listener is removed.
        if (mGnssMeasurementsStarted) {
            try {
                // unregister status callback
                if (mStatusCallback == null) {
                    return;
                }
                mLocationManager.removeGpsStatusListener(mStatusCallback);
            } catch (Exception e) {
                // Expected
            }
            // Reached after any removal attempt, even one that threw, so a later call sees null
            // and returns early.
            mStatusCallback = null;
        }
    }

    private void registerGpsStatusListener() {

        try {
            mStatusCallback =
                    event -> {
                        switch(event) {
                            case GpsStatus.GPS_EVENT_STARTED:
                                Log.v("odnp.gnss.PlatformGnssManager", "onGpsStatusChanged: STARTED");
                                break;
                            case GpsStatus.GPS_EVENT_STOPPED:
                                Log.v("odnp.gnss.PlatformGnssManager", "onGpsStatusChanged: STOPPED");
                                break;
                            case GpsStatus.GPS_EVENT_FIRST_FIX:
                                Log.v("odnp.gnss.PlatformGnssManager", "onGpsStatusChanged: FIRST_FIX");
                                break;
                            case GpsStatus.GPS_EVENT_SATELLITE_STATUS:
                                // Passing null asks the manager for a new GpsStatus object instead
                                // of refilling an existing one.
                                GpsStatus mGpsStatus = mLocationManager.getGpsStatus(null);
                                // Both counts stay 0 when the status is null; for example, three
                                // satellites with two used in the fix log "satellites: 3 used: 2".
                                int nSat = 0, nUsedSat = 0;
                                if (mGpsStatus != null) {
                                    Iterable<GpsSatellite> satellites = mGpsStatus.getSatellites();
                                    for (GpsSatellite sat: satellites) {
                                        if (sat.usedInFix()) {
                                            ++nUsedSat;
                                        }
                                        ++nSat;
                                    }
                                }
                                Log.v("odnp.gnss.PlatformGnssManager", "onGpsStatusChanged: SATELLITE_STATUS: satellites: %d used: %d", nSat, nUsedSat);
                                break;
                            default:
                                Log.w("odnp.gnss.PlatformGnssManager", "onGpsStatusChanged: Unknown event: %d", event);
                                break;
                        }
                    };
            // The listener is stored in the field before this call, so it stays set even when the
            // add call reports failure.
            if (!mLocationManager.addGpsStatusListener(mStatusCallback)) {
                Log.w("odnp.gnss.PlatformGnssManager", "startGnssTracing: addGpsStatusListener failed");
            }
        }
        catch (Exception e) {
            // Expected
        }
    }
}
