/*
 * Bundles an analytics logger, an enabled flag fixed at construction, and a state flow that maps
 * each string key to a map of string pairs, so observers can follow the reported entries as the
 * whole map is replaced.
 */
package trucker.common.upcoming.poi.data;

import java.util.Map;

import kotlin.collections.MapsKt;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import trucker.common.analytic.data.FirebaseAnalyticLogger;

public final class UpcomingPoiFunnel {
    private static final Companion Companion = new Companion();

    public final FirebaseAnalyticLogger logger;
    public final boolean enabled;
    /**
     * The starting map is read-only, so an update must set a new map on the flow rather than edit
     * the current one.
     */
    public final MutableStateFlow<Map<String, Map<String, String>>> reported;

    public UpcomingPoiFunnel(FirebaseAnalyticLogger logger, boolean enabled) {
        this.logger = logger;
        this.enabled = enabled;
        // Starts as an empty map from route tags to the funnel last reported for them.
        reported = StateFlowKt.MutableStateFlow(MapsKt.emptyMap());
    }

    public static final class Companion {
    }
}
