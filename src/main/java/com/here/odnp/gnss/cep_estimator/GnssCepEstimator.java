package com.here.odnp.gnss.cep_estimator;

import android.content.Context;

import androidx.annotation.NonNull;

import com.here.odnp.util.Log;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.function.BinaryOperator;
import java.util.stream.Collectors;

/**
 * This class provides a way to estimate the Circular Error Probable (CEP) based on satellite data.
 */
public class GnssCepEstimator {
    private static final String TAG = "posclient." + GnssCepEstimator.class.getSimpleName();
    private final boolean mIsPixelDevice;

    final float mMaxEstimatedAccuracy = 1000.0f;
    final float mMaxGnssHorizantalUncertainty = 9.0f;
    final float mPoorGeometryQuality = 0.2f;
    final float mMinElevation = 30.0f;
    final int mGoodSatelliteCount = 6;
    final float mBaseAccuracy = 30.0f;

    // AdaptiveSnrThreshold tracks the strongest SNR ever observed and calculates
    // the minimum acceptable SNR for "good" satellites.
    final AdaptiveSnrThreshold mAdaptiveSnrThreshold = new AdaptiveSnrThreshold();

    public GnssCepEstimator(@NonNull Context context) {
        this(context, DeviceUtils.isGooglePixelDevice());
    }

    public GnssCepEstimator(@NonNull Context context, boolean isPixelDevice) {
        mIsPixelDevice = isPixelDevice;
        applyPreferences();
    }

    public Estimate calculateCep(@NonNull List<Satellite> satellites) {
        // Early returns hand back this default: cepEstimate 1000 and maxGnssUncertainty 9, with
        // the factors left as NaN.
        final Estimate result = new Estimate(mMaxEstimatedAccuracy, mMaxGnssHorizantalUncertainty);

        // This returns before observing satellites, so the adaptive threshold never moves on these
        // devices.
        if (mIsPixelDevice) {
            Log.i(TAG, "Google Pixel device detected - using original GNSS CEP");
            result.useDeviceCep = true;
            return result;
        }

        if (satellites.isEmpty()) {
            Log.d(TAG, "no satellites -> " + mMaxEstimatedAccuracy);
            return result;
        }

        // Observe satellites to calibrate adaptive SNR threshold
        mAdaptiveSnrThreshold.observeSatellites(satellites);
        // The threshold is read after observing, so the strongest SNR in this epoch already
        // counts. Observation covers every satellite, including ones not used in the fix and low
        // ones, and the threshold only rises over the session.
        final float goodSnrThreshold = mAdaptiveSnrThreshold.getGoodSnrThreshold();
        Log.d(TAG, "Adaptive SNR threshold: " + goodSnrThreshold +
                   " (strongest: " + mAdaptiveSnrThreshold.getStrongestSnrEverObserved() + ")");

        // Counts distinct uids, because the same uid may appear in more than one entry.
        result.totalSatCount = satellites.stream()
                .map(s -> s.uid)
                .distinct().count();
        Log.d(TAG, result.totalSatCount + " total satellites");

        // get only satellites used in fix
        final List<Satellite> usedSatellites = satellites.stream().filter(s -> s.usedInFix).collect(Collectors.toList());
        if (usedSatellites.isEmpty()) {
            Log.d(TAG, "no used satellites -> " + mMaxEstimatedAccuracy);
            return result;
        }

        result.usedSatCount = usedSatellites.stream()
                .map(s -> s.uid)
                .distinct().count();
        Log.d(TAG, result.usedSatCount + " used satellites");

        // filter out bad satellites and keep only the strongest SNR for each satellite
        // (multipath indicator: 0 = unknown, 1 = detected, 2 = not detected)
        final ArrayList<Satellite> goodSatellites = new ArrayList<>(usedSatellites.stream()
                .filter(s -> s.elevation >= mMinElevation &&
                             s.snr >= goodSnrThreshold &&
                             s.multipathIndicator != 1)
                .collect(Collectors.toMap(s -> s.uid,
                        s -> s,
                        BinaryOperator.maxBy(Comparator.comparingDouble((Satellite s) -> s.snr))))
                .values());

        // The toMap merge keeps one entry per uid, the one with the highest SNR. Without the merge
        // function, duplicate uids would make toMap throw IllegalStateException. So this count is
        // the number of distinct good uids.
        result.goodSatCount = goodSatellites.size();

        int mpUnknown = 0;
        int mpDetected = 0;
        int mpNotDetected = 0;
        // Indicator 1 was already filtered out above, so mpDetected stays 0 here.
        for (Satellite s : goodSatellites) {
            if (s.multipathIndicator == 0) {
                mpUnknown++;
            } else if (s.multipathIndicator == 1) {
                mpDetected++;
            } else if (s.multipathIndicator == 2) {
                mpNotDetected++;
            }
        }
        result.multipathUnknownCount = mpUnknown;
        result.multipathDetectedCount = mpDetected;
        result.multipathNotDetectedCount = mpNotDetected;
        Log.d(TAG, result.goodSatCount + " good satellites (mp unknown=" + mpUnknown
                + ", detected=" + mpDetected
                + ", notDetected=" + mpNotDetected + ")");

        final long goodSatelliteCount = goodSatellites.size();
        if (goodSatelliteCount == 0) {
            Log.d(TAG, "no good satellites -> " + mMaxEstimatedAccuracy);
            return result;
        }

        for (Satellite gs : goodSatellites) {
            Log.d(TAG, "using: " + gs);
        }

        // A lone satellite has no spread to measure, so a fixed poor quality of 0.2 is used
        // instead of an angle.
        if (goodSatelliteCount == 1) {
            Log.d(TAG, "single good satellite -> " + "geometryQuality=poorGeometryQuality");
            result.geometryQuality = mPoorGeometryQuality; // bad geometry quality
        } else {
            // pick angles and use a vector from earth center
            final List<Vec3> vectors = goodSatellites.stream()
                    .map(s -> unitVectorFromAzEl(s.azimuth, s.elevation))
                    .collect(Collectors.toList());

            // average all unit vector to find the "middle" of satellite distribution
            final Vec3 middlePoint = averageUnitVectors(vectors); // Middle direction from the cluster

            // calculate the average angle between the middle point of satellite-distribution cluster
            // and the vectors of each good satellite
            double angleSum = 0;
            // geometryQuality is the mean angle from the cluster's middle direction divided by 90
            // and capped at 1, so a higher value means a wider spread. Example: two satellites at
            // azimuth 0 and 180, both at elevation 30, have a straight-up middle direction and are
            // 60 degrees from it, so the quality is 60 / 90 = 0.667.
            for (Vec3 vec : vectors) {
                angleSum += Vec3.angleBetween(middlePoint, vec);
            }

            // convert to a score 0-1, typical clustering range is 0..90
            // Normalize: 0=perfect cluster, 1=wide spread
            result.geometryQuality = (float) Math.min(angleSum / vectors.size() / 90.0, 1.0);
        }

        // weightedCount determined by SNRs that are almost good enough. This is the core aspect of
        // the algorithm because strong SNRs suggest good CEP performance.
        float sum = 0;
        for (Satellite s : goodSatellites) {
            sum += s.snr;
        }
        // Every good satellite has snr at or above the threshold, so each one adds at least 1
        // here. With the range set in updateAdaptiveSnrRange the threshold is between 22.5 and 30,
        // so it is never zero.
        result.weightedCount = sum / (float) goodSnrThreshold;

        // This caps at 1 once six good satellites are seen. For example, 3 good satellites give a
        // factor of 0.5.
        result.satelliteCountFactor = Math.min((float) goodSatellites.size() / (float) mGoodSatelliteCount, 1.0f);

        final float goodness = (result.weightedCount * result.geometryQuality * result.satelliteCountFactor);
        // This guards the division below. A zero factor returns the 1000 default instead of an
        // infinite estimate.
        if (goodness == 0.0f) {
            Log.d(TAG, "weightedCount x geometryQuality x satelliteCountFactor is zero -> " + mMaxEstimatedAccuracy);
            return result;
        }

        // The estimate is base accuracy divided by the product of three factors, so more signal,
        // wider spread and more satellites all shrink it. Example: six good satellites at 36 dB
        // raise the strongest SNR to 36, giving a threshold of 27. Then weightedCount = 216 / 27 =
        // 8, the count factor is 1, and a geometryQuality of 0.5 gives goodness 4 and 30 / 4 =
        // 7.5.
        result.cepEstimate = mBaseAccuracy / goodness;
        Log.d(TAG, String.format(Locale.US, "estimated cep (%.2f)", result.cepEstimate));
        return result;
    }

    static public class Estimate {
        public float cepEstimate;
        public final float maxGnssUncertainty; // GNSS horizontal uncertainty
        public boolean useDeviceCep = false;

        /**
         * These stay NaN when calculateCep returns early, and toCsv then writes them as NaN.
         */
        float weightedCount = Float.NaN;
        float geometryQuality = Float.NaN;
        float satelliteCountFactor = Float.NaN;

        // Satellite statistics (logged, not used in algorithm)
        long totalSatCount;
        long usedSatCount;
        long goodSatCount;
        int multipathUnknownCount;
        int multipathDetectedCount;
        int multipathNotDetectedCount;

        public Estimate(final float cepEstimate, final float maxGnssUncertainty) {
            this.cepEstimate = cepEstimate;
            this.maxGnssUncertainty = maxGnssUncertainty;
        }

        public static String csvHeader(String sep) {
            StringBuilder sb = new StringBuilder();
            sb.append("hCepEstimate").append(sep);
            sb.append("totalSatCount").append(sep);
            sb.append("usedSatCount").append(sep);
            sb.append("goodSatCount").append(sep);
            sb.append("weightedCount").append(sep);
            sb.append("mpUnknown").append(sep);
            sb.append("mpDetected").append(sep);
            sb.append("mpNotDetected").append(sep);
            sb.append("geometryQuality").append(sep);
            sb.append("satelliteCountFactor");
            return sb.toString();
        }

        public String toCsv(String sep) {
            StringBuilder sb = new StringBuilder();
            // The column order must match csvHeader.
            sb.append(cepEstimate).append(sep);
            sb.append(totalSatCount).append(sep);
            sb.append(usedSatCount).append(sep);
            sb.append(goodSatCount).append(sep);
            sb.append(weightedCount).append(sep);
            sb.append(multipathUnknownCount).append(sep);
            sb.append(multipathDetectedCount).append(sep);
            sb.append(multipathNotDetectedCount).append(sep);
            sb.append(geometryQuality).append(sep);
            sb.append(satelliteCountFactor);
            return sb.toString();
        }
    }

    /**
     * AdaptiveSnrThreshold dynamically calculates the minimum SNR threshold for "good" satellites
     * based on the strongest SNR ever observed during the session.
     * 
     * This makes the algorithm "calm down" - once it observes strong signals, it adapts to
     * require "almost good enough" SNR (75% of the strongest observed SNR).
     * 
     * Expected SNR range: min 30 dB, max 40 dB (configurable via setMinStrongestSnr/setMaxStrongestSnr)
     * Default strongest SNR when no data observed: 35 dB (midpoint of min and max)
     */
    public static class AdaptiveSnrThreshold {
        private static final String TAG = AdaptiveSnrThreshold.class.getSimpleName();
        
        // Default minimum SNR values (dB) - expected range
        public static final float DEFAULT_MIN_STRONGEST_SNR = 30.0f;
        public static final float DEFAULT_MAX_STRONGEST_SNR = 40.0f;
        
        // Default strongest SNR when no data observed (midpoint of min and max)
        public static final float DEFAULT_STRONGEST_SNR = (DEFAULT_MIN_STRONGEST_SNR + DEFAULT_MAX_STRONGEST_SNR) / 2.0f; // 35 dB
        
        // Threshold as a fraction of strongest SNR ever observed
        // 0.75 means we require SNR >= 75% of the strongest SNR we've ever seen
        public static final float THRESHOLD_MULTIPLIER = 0.75f;
        
        // Expected SNR range (configurable)
        private float mMinStrongestSnr = DEFAULT_MIN_STRONGEST_SNR;
        private float mMaxStrongestSnr = DEFAULT_MAX_STRONGEST_SNR;
        
        // Strongest SNR ever observed during the session (clamped to min/max range)
        private float mStrongestSnrEverObserved = DEFAULT_STRONGEST_SNR;
        
        /**
         * Creates a new AdaptiveSnrThreshold with default expected range (30-40 dB) and default strongest SNR.
         */
        public AdaptiveSnrThreshold() {
            Log.d(TAG, "Initialized with default strongestSnrEverObserved: " + mStrongestSnrEverObserved);
        }
        
        /**
         * Sets the minimum expected strongest SNR value.
         * If current strongestSnrEverObserved is lower, it will be raised to this value.
         * 
         * @param minSnr the minimum expected SNR in dB
         */
        public void setMinStrongestSnr(float minSnr) {
            // min is capped at the current max, so the range cannot invert. A stored strongest
            // value below the new min is raised to it.
            mMinStrongestSnr = Math.min(minSnr, mMaxStrongestSnr);
            if (mStrongestSnrEverObserved < mMinStrongestSnr) {
                mStrongestSnrEverObserved = mMinStrongestSnr;
            }
            Log.d(TAG, "Updated minStrongestSnr: " + mMinStrongestSnr);
        }
        
        /**
         * Sets the maximum expected strongest SNR value.
         * If current strongestSnrEverObserved is higher, it will be clamped to this value.
         * 
         * @param maxSnr the maximum expected SNR in dB
         */
        public void setMaxStrongestSnr(float maxSnr) {
            // max is raised to at least the current min. A stored strongest value above the new
            // max is lowered to it.
            mMaxStrongestSnr = Math.max(maxSnr, mMinStrongestSnr);
            if (mStrongestSnrEverObserved > mMaxStrongestSnr) {
                mStrongestSnrEverObserved = mMaxStrongestSnr;
            }
            Log.d(TAG, "Updated maxStrongestSnr: " + mMaxStrongestSnr);
        }
        
        /**
         * Observes satellites and updates strongestSnrEverObserved if a stronger SNR is found.
         * 
         * @param satellites the list of satellites to observe
         */
        public void observeSatellites(@NonNull List<Satellite> satellites) {
            for (Satellite sat : satellites) {
                observeSnr(sat.snr);
            }
        }
        
        /**
         * Observes a single SNR value and updates strongestSnrEverObserved if higher.
         * 
         * @param snr the SNR value to observe (in dB)
         */
        public void observeSnr(float snr) {
            // Clamp SNR to expected range
            float clampedSnr = Math.max(mMinStrongestSnr, Math.min(snr, mMaxStrongestSnr));
            // The clamp keeps the strongest value within [min, max]. With defaults, a 45 dB
            // reading counts as 40, so the threshold never exceeds 30.
            if (clampedSnr > mStrongestSnrEverObserved) {
                float oldValue = mStrongestSnrEverObserved;
                mStrongestSnrEverObserved = clampedSnr;
                Log.d(TAG, "Updated strongestSnrEverObserved: " + oldValue + " -> " + mStrongestSnrEverObserved +
                           " (from observed: " + snr + ")");
            }
        }
        
        /**
         * Gets the current SNR threshold for determining "good" satellites.
         * Returns THRESHOLD_MULTIPLIER (0.75) times the strongest SNR ever observed.
         * 
         * @return the minimum SNR threshold for good satellites
         */
        public float getGoodSnrThreshold() {
            return mStrongestSnrEverObserved * THRESHOLD_MULTIPLIER;
        }
        
        /**
         * Gets the strongest SNR ever observed during this session.
         * 
         * @return the strongest SNR value observed (clamped to min/max range)
         */
        public float getStrongestSnrEverObserved() {
            return mStrongestSnrEverObserved;
        }
        
        /**
         * Resets the threshold to the default strongest SNR value (midpoint of min and max).
         */
        public void reset() {
            // This uses the midpoint of the configured range, not the DEFAULT_STRONGEST_SNR
            // constant, so it differs from 35 once the range is changed.
            mStrongestSnrEverObserved = (mMinStrongestSnr + mMaxStrongestSnr) / 2.0f;
            Log.d(TAG, "Reset to default strongestSnrEverObserved: " + mStrongestSnrEverObserved);
        }
    }

    // very simplified approximation, assuming az=0 is north, and el=0 is horizon
    // map azimuth and elevation into a unit vector from earth center
    public static Vec3 unitVectorFromAzEl(double azimuth, double elevation) {
        // Inputs are in degrees. x points to azimuth 0, y to azimuth 90 and z to the zenith, so an
        // elevation of 90 gives (0, 0, 1).
        final double azRad = Math.toRadians(azimuth);
        final double elRad = Math.toRadians(elevation);
        final double x = Math.cos(elRad) * Math.cos(azRad);
        final double y = Math.cos(elRad) * Math.sin(azRad);
        final double z = Math.sin(elRad);
        return new Vec3(x, y, z);
    }

    public static Vec3 averageUnitVectors(List<Vec3> vecs) {
        if (vecs.isEmpty()) {
            // An empty list returns the zero vector, which is not a unit vector. calculateCep
            // never passes an empty list.
            return new Vec3(0,0,0);
        }

        double xs = 0.0f;
        double ys = 0.0f;
        double zs = 0.0f;

        for(Vec3 v : vecs) {
            xs += v.x;
            ys += v.y;
            zs += v.z;
        }
        // Every good satellite has elevation of at least 30, so each z is at least 0.5. The
        // average therefore never collapses to the zero vector before normalizing.
        Vec3 avg = new Vec3(xs/vecs.size(), ys/vecs.size(), zs/vecs.size());
        return Vec3.normalize(avg); // unit vector (pointing from earth center to a point on mid-sky)
    }

    /**
     * This is called from the constructor. Of these updates, only updateAdaptiveSnrRange changes
     * state; the others only log.
     */
    public void applyPreferences() {
        updateMinElevation();
        updateMinGoodSatelliteCount();
        updateBaseAccuracy();
        updateMaxGnssHorizontalUncertainty();
        updatePoorGeometryQuality();
        updateAdaptiveSnrRange();
    }

    public void updateAdaptiveSnrRange() {
        // min is set before max. A new min above the old max would be capped to the old max before
        // max is widened.
        mAdaptiveSnrThreshold.setMinStrongestSnr(AdaptiveSnrThreshold.DEFAULT_MIN_STRONGEST_SNR);
        mAdaptiveSnrThreshold.setMaxStrongestSnr(AdaptiveSnrThreshold.DEFAULT_MAX_STRONGEST_SNR);
        Log.d(TAG, "updateAdaptiveSnrRange: min=" + AdaptiveSnrThreshold.DEFAULT_MIN_STRONGEST_SNR +
                   ", max=" + AdaptiveSnrThreshold.DEFAULT_MAX_STRONGEST_SNR);
    }

    public void updateBaseAccuracy() {
        Log.d(TAG, "updateBaseAccuracy: " + 30.0f);
    }

    public void updateMaxGnssHorizontalUncertainty() {
        Log.d(TAG, "updateMaxGnssHorizontalUncertainty: " + 9.0f);
    }

    public void updateMinElevation() {
        Log.d(TAG, "updateMinElevation: " + 30.0f);
    }

    public void updateMinGoodSatelliteCount() {
        Log.d(TAG, "updateMinGoodSatelliteCount: " + 6);
    }

    public void updatePoorGeometryQuality() {
        Log.d(TAG, "updatePoorGeometryQuality: " + 0.2f);
    }
}
