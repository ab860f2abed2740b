// Stand-in for the HERE SDK: drives along a route's shape at the route's average speed times the
// speed factor, handing a location to the listener every notification interval (main looper).
package com.here.sdk.navigation;

import android.os.Handler;
import android.os.Looper;
import com.here.sdk.core.GeoCoordinates;
import com.here.sdk.core.GeoMath;
import com.here.sdk.core.Location;
import com.here.sdk.core.LocationListener;
import com.here.sdk.routing.Route;
import java.util.Date;
import java.util.List;

public final class LocationSimulator {
    private final List<GeoCoordinates> shape;
    private final double[] cumulative;
    private final double speed;
    private final long intervalMillis;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LocationListener listener;
    private double along;
    private boolean running;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) return;
            double total = cumulative[cumulative.length - 1];
            Location location = new Location(GeoMath.pointAt(shape, cumulative, along));
            location.time = new Date();
            location.bearingInDegrees = GeoMath.bearingAt(shape, cumulative, along);
            location.speedInMetersPerSecond = speed;
            location.horizontalAccuracyInMeters = 5.0;
            if (listener != null) listener.onLocationUpdated(location);
            if (along >= total) {
                running = false;
                return;
            }
            along = Math.min(total, along + speed * intervalMillis / 1000.0);
            handler.postDelayed(this, intervalMillis);
        }
    };

    /**
     * This stub's constructor declares no exception, unlike the HERE SDK, whose LocationSimulator
     * constructor throws InstantiationErrorException that callers must catch.
     */
    public LocationSimulator(Route route, LocationSimulatorOptions options) {
        shape = route.getGeometry().vertices;
        cumulative = GeoMath.cumulative(shape);
        speed = route.getLengthInMeters() / (double) Math.max(1, route.getDuration().getSeconds()) * options.speedFactor;
        intervalMillis = Math.max(1, options.notificationInterval.toMillis());
    }

    public void setListener(LocationListener listener) { this.listener = listener; }

    public void start() {
        if (running) return;
        running = true;
        handler.post(tick);
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(tick);
    }
}
