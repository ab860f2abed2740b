/*
 * Collects live GNSS satellite data from LocationManager and turns it into CEP estimates for a
 * listener. start registers a status callback and a measurements callback, both delivered on the
 * main looper through mHandler, and stop undoes this and empties the satellite map. Each status
 * update refreshes mSatelliteMap, keyed by Satellite.calculateUid. It then prunes entries silent
 * for over two seconds and passes a snapshot to GnssCepEstimator, whose result goes straight to
 * the listener. Measurement events only add multipath and state data to satellites the status
 * already added, and never trigger an estimate themselves.
 */
package com.here.odnp.gnss.cep_estimator;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.GnssMeasurement;
import android.location.GnssMeasurementRequest;
import android.location.GnssMeasurementsEvent;
import android.location.GnssStatus;
import android.location.LocationManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.here.odnp.util.CallUtils;
import com.here.odnp.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.Executor;

public class GnssEventManager {
    private static final String TAG = "posclient.GnssEventManager";

    /**
     * Both GNSS callbacks are delivered through this main-looper handler, so map updates from
     * status and measurement events run one after another on one thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    final GnssCepEstimator mCepEstimator;
    final Listener mListener;
    final LocationManager mLocManager;
    final Context mContext;
    boolean mStarted;
    /**
     * Latest state of each non-SBAS satellite, keyed by (constellation << 16) + svid; mutated by
     * the update methods below and cleared by stop.
     */
    final Map<Integer, Satellite> mSatelliteMap = new HashMap<>();

    public interface Listener {
        void onGnssCepEstimated(GnssCepEstimator.Estimate estimate);
    }

    public GnssEventManager(Context context, Listener listener) {
        this(context,
                context.getSystemService(LocationManager.class),
                new GnssCepEstimator(context),
                listener);
    }

    /**
     * Takes its collaborators directly; the other constructor builds the LocationManager and
     * estimator from the context.
     */
    public GnssEventManager(Context context,
                            LocationManager locationManager,
                            GnssCepEstimator cepEstimator,
                            Listener listener) {
        mContext = context;
        mLocManager = locationManager;
        mListener = listener;
        mCepEstimator = cepEstimator;
    }

    final GnssStatus.Callback mStatusCallback = new GnssStatus.Callback() {
        @Override
        public void onSatelliteStatusChanged(GnssStatus s) {
            // Routes each status snapshot through CallUtils.safeCall into onStatusChange, which
            // updates the map and emits an estimate.
            CallUtils.safeCall(s, GnssEventManager.this::onStatusChange);
        }
    };

    final GnssMeasurementsEvent.Callback mMeasurementsCallback = new GnssMeasurementsEvent.Callback() {
        @Override
        public void onGnssMeasurementsReceived(GnssMeasurementsEvent e) {
            CallUtils.safeCall(e, GnssEventManager.this::onMeasurementsReceived);
        }
    };

    /**
     * Registers only when not yet started and fine location is granted; otherwise returns the
     * current flag, so a missing permission yields false and a repeat call while running yields
     * true without registering twice.
     */
    public boolean start() {
        if (!mStarted) {
            if (PackageManager.PERMISSION_GRANTED == mContext.checkSelfPermission(android.Manifest.permission.ACCESS_FINE_LOCATION)) {
                Log.d(TAG, "starting gnss event manager");
                boolean status = mLocManager.registerGnssStatusCallback(mStatusCallback, mHandler);
                boolean measurements = false;
                try {
                    // Android 12 and later take a GnssMeasurementRequest and an Executor, hence
                    // the HandlerExecutor wrapper; older versions accept the Handler directly.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        GnssMeasurementRequest.Builder builder = new GnssMeasurementRequest.Builder();
                        builder.setFullTracking(false);
                        measurements = mLocManager.registerGnssMeasurementsCallback(builder.build(), new HandlerExecutor(mHandler), mMeasurementsCallback);
                        Log.d(TAG, "Registered GNSS measurements with full tracking, fullPowerMode: false");
                    } else {
                        // Legacy method - doesn't guarantee full tracking mode
                        measurements = mLocManager.registerGnssMeasurementsCallback(mMeasurementsCallback, mHandler);
                        Log.d(TAG, "Registered GNSS measurements without full tracking");
                    }
                } catch (Exception e) {
                    Log.w(TAG, "Failed to register GNSS measurements callback", e);
                }
                boolean finalStatus = status;
                boolean finalMeasurements = measurements;
                // Started state follows the status registration alone, because status events are
                // what drive estimates.
                mStarted = status;
                Log.d(TAG, "GNSS status registered: " + finalStatus + ", measurements registered: " + finalMeasurements);
            }
        }

        return mStarted;
    }

    public void stop() {
        if (!mStarted) {
            return;
        }

        Log.d(TAG, "stopping gnss event manager");

        mLocManager.unregisterGnssStatusCallback(mStatusCallback);
        try {
            mLocManager.unregisterGnssMeasurementsCallback(mMeasurementsCallback);
        } catch (Exception e) {
            Log.w(TAG, "Failed to unregister GNSS measurements callback", e);
        }

        // Clean up handler callbacks and messages
        mHandler.removeCallbacksAndMessages(null);
        // Queued handler work is dropped before the map is cleared, so no queued callback
        // repopulates it, and a later start begins with no stale satellites.
        mSatelliteMap.clear();

        mStarted = false;
    }

    public void onStatusChange(GnssStatus s) {
        long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
        updateSatelliteMapFromStatus(s, elapsedRealtimeNanos);
        evaluateAndNotify(elapsedRealtimeNanos);
    }

    /**
     * Stamps every measurement in the event with one arrival time, then prunes; it does not notify
     * the listener, so the next status update reports the enriched data.
     */
    public void onMeasurementsReceived(GnssMeasurementsEvent e) {
        long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
        for (GnssMeasurement m : e.getMeasurements()) {
            applyMeasurement(m.getConstellationType(),
                    m.getSvid(),
                    m.getMultipathIndicator(),
                    m.getState(),
                    elapsedRealtimeNanos);
        }
        pruneOldSatellites(elapsedRealtimeNanos);
    }

    public void updateSatelliteMapFromStatus(GnssStatus s, long elapsedRealtimeNanos) {
        // Walks the indexed arrays of the status snapshot; SBAS entries never reach the map and so
        // never reach the estimate.
        for (int i = 0; i < s.getSatelliteCount(); i++) {
            // Skip SBAS
            if (s.getConstellationType(i) != GnssStatus.CONSTELLATION_SBAS) {
                updateSatelliteFromGnssStatus(s.usedInFix(i),
                        s.getSvid(i),
                        s.getConstellationType(i),
                        s.getElevationDegrees(i),
                        s.getAzimuthDegrees(i),
                        s.getCn0DbHz(i),
                        elapsedRealtimeNanos);
            }
        }
    }

    public void updateSatelliteFromGnssStatus(boolean usedInFix,
                                        int svid,
                                        int constellation,
                                        float elevation,
                                        float azimuth,
                                        float snr,
                                        long elapsedRealtimeNanos) {
        int uid = Satellite.calculateUid(constellation, svid);
        Satellite sat = mSatelliteMap.get(uid);
        // Creates an entry on first sight, then overwrites every status field, so the entry
        // mirrors the latest status while multipath and state from earlier measurements survive.
        if (sat == null) {
            sat = new Satellite();
            mSatelliteMap.put(uid, sat);
        }
        sat.usedInFix = usedInFix;
        sat.svId = svid;
        sat.constellation = constellation;
        sat.elevation = elevation;
        sat.azimuth = azimuth;
        sat.snr = snr;
        sat.uid = uid;
        sat.lastUpdateElapsedNanos = elapsedRealtimeNanos;
    }

    public void pruneOldSatellites(long elapsedRealtimeNanos) {
        int init = mSatelliteMap.size();
        Iterator<Map.Entry<Integer, Satellite>> it = mSatelliteMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<Integer, Satellite> e = it.next();
            // Drops satellites not refreshed for more than 2000000000 ns (two seconds): last
            // update at 10.0 s and now 12.5 s gives 2.5 s, so it is removed, while exactly 2.0 s
            // stays.
            if (elapsedRealtimeNanos - e.getValue().lastUpdateElapsedNanos > 2000000000) {
                it.remove();
            }
        }
        Log.d(TAG, "removed: " + (init - mSatelliteMap.size()));
    }

    /**
     * Ignores measurements for satellites not yet in the map, so measurements alone never create
     * entries; a match refreshes the timestamp, keeping the satellite through pruning while
     * measurements keep arriving.
     */
    public void applyMeasurement(int constellation, int svid, int multipathIndicator, int state, long lastUpdateElapsedNanos) {
        int uid = Satellite.calculateUid(constellation, svid);
        Satellite sat = mSatelliteMap.get(uid);
        if (sat != null) {
            sat.multipathIndicator = multipathIndicator;
            sat.state = state;
            sat.lastUpdateElapsedNanos = lastUpdateElapsedNanos;
        }
    }

    public void evaluateAndNotify(long elapsedRealtimeNanos) {
        pruneOldSatellites(elapsedRealtimeNanos);
        // The estimator gets a list separate from the map, though the Satellite objects in it are
        // the same mutable instances.
        ArrayList<Satellite> list = new ArrayList<>(mSatelliteMap.values());
        GnssCepEstimator.Estimate e = mCepEstimator.calculateCep(list);
        mListener.onGnssCepEstimated(e);
    }

    /**
     * Adapts a Handler to the Executor interface needed by the Android 12 measurement API, posting
     * each command to the handler's looper.
     */
    public static class HandlerExecutor implements Executor {
        private final Handler handler;

        public HandlerExecutor(Handler handler) {
            this.handler = handler;
        }

        @Override
        public void execute(Runnable command) {
            handler.post(command);
        }
    }
}
