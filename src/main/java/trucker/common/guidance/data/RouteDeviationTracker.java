package trucker.common.guidance.data;

import kotlin.time.Duration;
import kotlin.time.Duration$Companion;
import kotlin.time.DurationUnit;
import kotlin.time.InstantKt;

import kotlinx.coroutines.flow.StateFlowImpl;
import kotlinx.coroutines.flow.StateFlowKt;

public final class RouteDeviationTracker {
    public static final long BACK_ON_ROUTE_QUIET_NANOS;
    private static final RouteDeviationTracker$Companion Companion =
            new RouteDeviationTracker$Companion();
    public final RouteDeviationTracker$Config config;
    public int returnAttempts;
    public Double lastDeviationDistance;
    public Long lastDeviationEventNanos;
    public final StateFlowImpl states;

    static {
        Duration$Companion durationCompanion = Duration.Companion;
        long rawDuration = InstantKt.toDuration(5, DurationUnit.SECONDS);
        // The raw duration keeps its value above bit 0; a set bit 0 means the value is in
        // milliseconds and is converted to nanoseconds, saturating on overflow
        long nanos = rawDuration >> 1;
        // The bounds are Long.MAX_VALUE divided by 1,000,000, so the multiply cannot overflow; a
        // millisecond value of 5000 gives 5,000,000,000 nanoseconds.
        if (((int) rawDuration & 1) != 0) {
            if (nanos > 9223372036854L) {
                nanos = Long.MAX_VALUE;
            } else if (nanos < -9223372036854L) {
                nanos = Long.MIN_VALUE;
            } else {
                nanos *= 1000000L;
            }
        }
        BACK_ON_ROUTE_QUIET_NANOS = nanos;
    }

    public RouteDeviationTracker(RouteDeviationTracker$Config config) {
        this.config = config;
        // Starts ON_ROUTE, the same state reset restores.
        states = StateFlowKt.MutableStateFlow(RouteDeviationTracker$State.ON_ROUTE);
    }

    /**
     * Returns every field to its constructed state: zero attempts, no last deviation distance or
     * time, and ON_ROUTE published to observers of states.
     */
    public final void reset() {
        returnAttempts = 0;
        lastDeviationDistance = null;
        lastDeviationEventNanos = null;
        states.updateState(null, RouteDeviationTracker$State.ON_ROUTE);
    }
}
