/*
 * Drives a three-state machine held in a MutableStateFlow, one deviation report at a time, from
 * ON_ROUTE through DEVIATED_RETRYING to NEEDS_FULL_RECALCULATION. onDeviation drops small
 * deviations and starts over after a quiet gap. In the retrying state it asks for another return
 * only when the vehicle has moved far enough farther away or turned sharply. attempt records the
 * baseline for those tests and counts attempts against Config.maxReturnAttempts. Only differences
 * of nowNanos are compared, so every report must use one clock.
 */
package trucker.common.guidance.data;

import java.util.concurrent.TimeUnit;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import trucker.common.guidance.model.DeviationAction;

/**
 * Decides what a route deviation calls for: first return to the route, and after the return
 * attempts are used up, or when they do not bring the vehicle nearer, a full recalculation.
 */
public final class RouteDeviationTracker {
    public static final long BACK_ON_ROUTE_QUIET_NANOS;
    private static final Companion Companion = new Companion();
    public final Config config;
    /**
     * Counts RETURN_TO_ROUTE answers since the last reset; reset sets it to 0 and attempt adds
     * one.
     */
    public int returnAttempts;
    /**
     * These hold the distance and heading at the last attempt, not at the last report, and
     * retrying reports are measured against them. A null heading turns off the turn test until the
     * next attempt.
     */
    public Double lastDeviationDistance;
    public Double lastDeviationHeading;
    /**
     * Time of the last report at or over the floor. Reports below the floor leave it unchanged, so
     * they do not hold off the quiet-time reset.
     */
    public Long lastDeviationEventNanos;
    /**
     * Starts at ON_ROUTE; collectors see each change made by reset, attempt and the recalculation
     * branch.
     */
    public final MutableStateFlow<State> states;

    static {
        // A 5 second quiet time: 5,000,000,000 nanoseconds.
        BACK_ON_ROUTE_QUIET_NANOS = TimeUnit.SECONDS.toNanos(5);
    }

    public RouteDeviationTracker(Config config) {
        this.config = config;
        states = StateFlowKt.MutableStateFlow(State.ON_ROUTE);
    }

    /**
     * Called from onDeviation after a quiet gap. Calling it directly also starts over, with the
     * full number of attempts and no baseline.
     */
    public final void reset() {
        returnAttempts = 0;
        lastDeviationDistance = null;
        lastDeviationHeading = null;
        lastDeviationEventNanos = null;
        states.setValue(State.ON_ROUTE);
    }

    /**
     * Takes one deviation report and gives the action it calls for, or null when there is nothing
     * to do yet. Reports that come after a quiet time of BACK_ON_ROUTE_QUIET_NANOS start a new
     * deviation, as the vehicle was back on the route in between.
     */
    public final DeviationAction onDeviation(double distanceMeters, Double speedMetersPerSecond, Double heading, long nowNanos) {
        // With DEFAULT, a 25 m report returns null here and leaves the counter, timer and state as
        // they were.
        if (distanceMeters < config.deviationFloorMeters) {
            return null;
        }
        Long last = lastDeviationEventNanos;
        // The first report never resets, as last is null. Example: last at 10,000,000,000 ns and
        // now at 15,000,000,000 ns differ by exactly 5,000,000,000, so the tracker restarts.
        if (last != null && nowNanos - last >= BACK_ON_ROUTE_QUIET_NANOS) {
            reset();
        }
        // Stored after the reset, which clears it, so the next report measures its gap from this
        // one.
        lastDeviationEventNanos = nowNanos;
        switch (states.getValue()) {
            case ON_ROUTE:
                return attempt(distanceMeters, heading);
            case DEVIATED_RETRYING:
                // A standing vehicle keeps its current attempt.
                if (speedMetersPerSecond != null && speedMetersPerSecond < config.minSpeedMetersPerSecond) {
                    return null;
                }
                // The baseline comes from the attempt that entered this state. With DEFAULT and a
                // 40 m baseline, 80 m gives 40 and does not count as farther, while 95 m gives 55
                // and does.
                boolean fartherAway = distanceMeters - lastDeviationDistance >= config.distanceIncreaseMeters;
                // Both headings must be known. For example, 350 and 10 degrees are 20 apart, under
                // the default 90.
                boolean turned = heading != null && lastDeviationHeading != null
                        && angle(heading, lastDeviationHeading) >= config.headingDeltaDegrees;
                if (!fartherAway && !turned) {
                    return null;
                }
                // This is checked only after a trigger passes. With DEFAULT, the ON_ROUTE report
                // and the next two triggers make attempts 1 to 3. The trigger after them finds 3
                // >= 3 and returns RECALCULATE.
                if (returnAttempts >= config.maxReturnAttempts) {
                    states.setValue(State.NEEDS_FULL_RECALCULATION);
                    return DeviationAction.RECALCULATE;
                }
                return attempt(distanceMeters, heading);
            // NEEDS_FULL_RECALCULATION answers null to every report until a reset, whether called
            // directly or after the quiet time.
            default:
                return null;
        }
    }

    private DeviationAction attempt(double distanceMeters, Double heading) {
        returnAttempts++;
        lastDeviationDistance = distanceMeters;
        lastDeviationHeading = heading;
        states.setValue(State.DEVIATED_RETRYING);
        return DeviationAction.RETURN_TO_ROUTE;
    }

    /** The smaller angle between two headings, 0 to 180 degrees. */
    private static double angle(double a, double b) {
        // Taking abs before % keeps d in 0 to 360 for either sign; 10 and 200 give 190, which
        // folds to 170.
        double d = Math.abs(a - b) % 360.0;
        return d > 180.0 ? 360.0 - d : d;
    }

    public static final class Config {
        public final int maxReturnAttempts;
        public final double distanceIncreaseMeters;
        public final double headingDeltaDegrees;
        public final double minSpeedMetersPerSecond;
        public final double deviationFloorMeters;

        /** Three return attempts, each after the distance grew by 50 m or the heading turned by 90 degrees
         * at 2 m/s or more; deviations under 30 m are not acted on. */
        public static final Config DEFAULT = new Config(3, 50.0, 90.0, 2.0, 30.0);

        public Config(
                int maxReturnAttempts,
                double distanceIncreaseMeters,
                double headingDeltaDegrees,
                double minSpeedMetersPerSecond,
                double deviationFloorMeters) {
            this.maxReturnAttempts = maxReturnAttempts;
            this.distanceIncreaseMeters = distanceIncreaseMeters;
            this.headingDeltaDegrees = headingDeltaDegrees;
            this.minSpeedMetersPerSecond = minSpeedMetersPerSecond;
            this.deviationFloorMeters = deviationFloorMeters;
        }

        @Override
        public final boolean equals(Object obj) {
            if (this == obj) return true;
            if (!(obj instanceof Config)) return false;
            Config that = (Config) obj;
            if (maxReturnAttempts != that.maxReturnAttempts) return false;
            // Double.compare treats NaN as equal to NaN and 0.0 as unequal to -0.0, which matches
            // Double.hashCode below.
            if (Double.compare(distanceIncreaseMeters, that.distanceIncreaseMeters) != 0) return false;
            if (Double.compare(headingDeltaDegrees, that.headingDeltaDegrees) != 0) return false;
            if (Double.compare(minSpeedMetersPerSecond, that.minSpeedMetersPerSecond) != 0)
                return false;
            if (Double.compare(deviationFloorMeters, that.deviationFloorMeters) != 0) return false;
            return true;
        }

        @Override
        public final int hashCode() {
            int result = Integer.hashCode(maxReturnAttempts);
            result = 31 * result + Double.hashCode(distanceIncreaseMeters);
            result = 31 * result + Double.hashCode(headingDeltaDegrees);
            result = 31 * result + Double.hashCode(minSpeedMetersPerSecond);
            result = 31 * result + Double.hashCode(deviationFloorMeters);
            return result;
        }

        @Override
        public final String toString() {
            String result =
                    "Config(maxReturnAttempts="
                            + maxReturnAttempts
                            + ", distanceIncreaseMeters="
                            + distanceIncreaseMeters
                            + ", headingDeltaDegrees="
                            + headingDeltaDegrees
                            + ", minSpeedMetersPerSecond="
                            + minSpeedMetersPerSecond
                            + ", deviationFloorMeters="
                            + deviationFloorMeters
                            + ")";
            return result;
        }
    }

    public enum State {
        ON_ROUTE,
        DEVIATED_RETRYING,
        NEEDS_FULL_RECALCULATION;

        State() {}
    }

    public static final class Companion {}
}
