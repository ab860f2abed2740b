package com.here.odnp.gnss;

import android.content.Context;
import android.location.GnssStatus;

import com.here.odnp.util.Log;
import com.here.odnp.util.SafeHandler;

/**
 * Platform GnssManager implementation for Android 24+ (Android 7.0+)
 */
public class PlatformGnssManagerApi24 extends PlatformGnssManager {

    /**
     * Held callback; null means no status callback is registered. Cleared by stopGnssTracing or when registration fails.
     */
    private GnssStatus.Callback mStatusCallback;

    /**
     * Public constructor
     */
    public PlatformGnssManagerApi24(Context context, SafeHandler handlerGnssBackground) {
        super(context, handlerGnssBackground);
    }

    @Override  
    public void startGnssTracing() {
    }
    
    public void handleStartGnssTracing(GnssStatus.Callback callback) {
        // A second call is ignored while a callback is held.
        if (mStatusCallback == null) {
            try {
                // Stored before registering; cleared again if registration returns false
                // or throws.
                mStatusCallback = callback;
                if (!mLocationManager.registerGnssStatusCallback(mStatusCallback, mStatusHandler)) {
                    mStatusCallback = null;
                    Log.w("odnp.gnss.PlatformGnssManager", "startGnssTracing: registerGnssStatusCallback failed");
                } else {
                    Log.d("odnp.gnss.PlatformGnssManager", "startGnssTracing: tracing started");
                }
            } catch (Exception e) {
                // Expected
                mStatusCallback = null;
            }
        }
    }

    @Override
    public void stopGnssTracing() {

        if (mGnssMeasurementsStarted) {

            try {
                // unregister status callback
                if (mStatusCallback == null) {
                    return;
                }
                mLocationManager.unregisterGnssStatusCallback(mStatusCallback);
                mStatusHandler.removeCallbacks(null);
                Log.d("odnp.gnss.PlatformGnssManager", "stopGnssTracing: tracing stopped");
            } catch (Exception e) {
                // Expected
            }
            // Cleared even if unregistering threw, so handleStartGnssTracing can register again.
            mStatusCallback = null;
        }
    }
}
