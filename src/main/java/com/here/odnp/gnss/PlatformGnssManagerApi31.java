package com.here.odnp.gnss;

import android.content.Context;
import android.location.GnssMeasurementRequest;

import com.here.odnp.util.SafeHandler;

/**
 * Platform GnssManager implementation for Android 31+ (Android 12.0+).
 * This class overrides the standard GNSS measurements registration to request
 * full-tracking mode of measurements.
 */
public class PlatformGnssManagerApi31 extends PlatformGnssManagerApi28 {
    /**
     * Public constructor
     */
    public PlatformGnssManagerApi31(Context context, SafeHandler handlerGnssBackground) {
        super(context, handlerGnssBackground);
    }

    @Override  
    public void registerGnssMeasurementsCallback() {

        GnssMeasurementRequest.Builder builder = new GnssMeasurementRequest.Builder();
        // Full tracking asks the platform to report measurements continuously rather than
        // duty-cycled.
        builder.setFullTracking(true);
        // Measurement callbacks run on the main thread executor, not on the background handler.
        mLocationManager.registerGnssMeasurementsCallback(builder.build(), mContext.getMainExecutor(), mGnssMeasurementsListener);
    }

    @Override
    public void unregisterGnssMeasurementsCallback() {

        // Must pass the same listener instance that was registered, or nothing is removed.
        mLocationManager.unregisterGnssMeasurementsCallback(mGnssMeasurementsListener);
    }
}
