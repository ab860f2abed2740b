// Stand-in for the HERE SDK: hands on the locations Android's LocationManager reports. start()
// asks the GPS provider (with fine location permission) and the fused or network provider (with
// either permission) for updates on the main looper and reports the engine's status.
package com.here.sdk.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Looper;
import android.os.Process;
import com.here.sdk.core.GeoCoordinates;
import com.here.sdk.core.Location;
import com.here.sdk.core.LocationListener;
import com.here.sdk.core.engine.SDKNativeEngine;
import com.here.sdk.core.errors.InstantiationErrorException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class LocationEngine {
    private final Context context;
    private final LocationManager manager;
    private final List<LocationListener> listeners = new CopyOnWriteArrayList<>();
    private final List<LocationStatusListener> statusListeners = new CopyOnWriteArrayList<>();
    private boolean started;
    private Location lastKnownLocation;
    private final android.location.LocationListener androidListener = new android.location.LocationListener() {
        @Override
        public void onLocationChanged(android.location.Location location) { deliver(convert(location)); }

        @Override
        public void onProviderDisabled(String provider) {
            if (started && providers().isEmpty()) status(LocationEngineStatus.LOCATION_SERVICES_DISABLED);
        }

        @Override
        public void onProviderEnabled(String provider) {
            if (started) status(LocationEngineStatus.OK);
        }
    };

    public LocationEngine() {
        SDKNativeEngine engine = SDKNativeEngine.getSharedInstance();
        // In the SDK, InstantiationErrorException is a checked exception that callers must catch.
        // Here it is unchecked, so a missing shared engine fails at run time without any catch
        // being required.
        if (engine == null) throw new InstantiationErrorException("SDKNativeEngine is not initialized");
        context = engine.getContext();
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void addLocationListener(LocationListener listener) { listeners.add(listener); }

    public void removeLocationListener(LocationListener listener) { listeners.remove(listener); }

    public void addLocationStatusListener(LocationStatusListener listener) { statusListeners.add(listener); }

    public void removeLocationStatusListener(LocationStatusListener listener) { statusListeners.remove(listener); }

    public boolean isStarted() { return started; }

    public Location getLastKnownLocation() { return lastKnownLocation; }

    /**
     * In the SDK, start() returns a LocationEngineStatus. Here it returns nothing, so callers
     * learn the outcome only through the status listeners.
     */
    public void start(LocationAccuracy accuracy) {
        if (started) {
            status(LocationEngineStatus.ALREADY_STARTED);
            return;
        }
        if (!granted(Manifest.permission.ACCESS_FINE_LOCATION) && !granted(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            status(LocationEngineStatus.MISSING_PERMISSIONS);
            return;
        }
        if (manager == null) {
            status(LocationEngineStatus.LOCATION_SERVICES_DISABLED);
            return;
        }
        // With location services off the engine still starts: it reports them disabled and
        // delivers locations once they are turned on again.
        List<String> providers = providers(false);
        long interval = accuracy == LocationAccuracy.NAVIGATION || accuracy == LocationAccuracy.BEST_AVAILABLE ? 1000 : 5000;
        android.location.Location newest = null;
        try {
            for (String p : providers) {
                manager.requestLocationUpdates(p, interval, 0f, androidListener, Looper.getMainLooper());
                android.location.Location last = manager.getLastKnownLocation(p);
                if (last != null && (newest == null || last.getTime() > newest.getTime())) newest = last;
            }
        } catch (SecurityException e) {
            manager.removeUpdates(androidListener);
            status(LocationEngineStatus.MISSING_PERMISSIONS);
            return;
        }
        started = true;
        if (newest != null && lastKnownLocation == null) lastKnownLocation = convert(newest);
        status(providers().isEmpty() ? LocationEngineStatus.LOCATION_SERVICES_DISABLED : LocationEngineStatus.ENGINE_STARTED);
        if (!providers.contains(LocationManager.GPS_PROVIDER)) {
            for (LocationStatusListener l : statusListeners) l.onFeaturesNotAvailable(Collections.singletonList(LocationFeature.SATELLITE_POSITIONING));
        }
    }

    public void stop() {
        if (!started) return;
        manager.removeUpdates(androidListener);
        started = false;
        status(LocationEngineStatus.ENGINE_STOPPED);
    }

    /** Enabled providers the app's permissions allow. */
    private List<String> providers() { return providers(true); }

    /** Providers the app's permissions allow; only the enabled ones when enabledOnly. */
    private List<String> providers(boolean enabledOnly) {
        List<String> list = new ArrayList<>();
        if (manager == null) return list;
        if (granted(Manifest.permission.ACCESS_FINE_LOCATION) && (!enabledOnly || manager.isProviderEnabled(LocationManager.GPS_PROVIDER))) {
            list.add(LocationManager.GPS_PROVIDER);
        }
        if (Build.VERSION.SDK_INT >= 31 && manager.getAllProviders().contains(LocationManager.FUSED_PROVIDER)
                && (!enabledOnly || manager.isProviderEnabled(LocationManager.FUSED_PROVIDER))) {
            list.add(LocationManager.FUSED_PROVIDER);
        } else if (manager.getAllProviders().contains(LocationManager.NETWORK_PROVIDER) && (!enabledOnly || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER))) {
            list.add(LocationManager.NETWORK_PROVIDER);
        }
        return list;
    }

    private boolean granted(String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED;
    }

    private void status(LocationEngineStatus status) {
        for (LocationStatusListener l : statusListeners) l.onStatusChanged(status);
    }

    private void deliver(Location location) {
        lastKnownLocation = location;
        for (LocationListener l : listeners) l.onLocationUpdated(location);
    }

    private static Location convert(android.location.Location a) {
        Location l = new Location(a.hasAltitude() ? new GeoCoordinates(a.getLatitude(), a.getLongitude(), a.getAltitude())
                : new GeoCoordinates(a.getLatitude(), a.getLongitude()));
        l.time = new Date(a.getTime());
        if (a.hasBearing()) l.bearingInDegrees = (double) a.getBearing();
        if (a.hasSpeed()) l.speedInMetersPerSecond = (double) a.getSpeed();
        if (a.hasAccuracy()) l.horizontalAccuracyInMeters = (double) a.getAccuracy();
        if (a.hasVerticalAccuracy()) l.verticalAccuracyInMeters = (double) a.getVerticalAccuracyMeters();
        if (a.hasBearingAccuracy()) l.bearingAccuracyInDegrees = (double) a.getBearingAccuracyDegrees();
        if (a.hasSpeedAccuracy()) l.speedAccuracyInMetersPerSecond = (double) a.getSpeedAccuracyMetersPerSecond();
        return l;
    }
}
