package trucker.common.upcoming.poi.data;

import java.util.Map;

import kotlin.collections.MapsKt;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import trucker.common.analytic.data.FirebaseAnalyticLogger;

/**
 * Holds the analytics logger, an enabled flag and the reported state; the constructor only stores
 * them.
 */
public final class UpcomingPoiFunnel {
    private static final UpcomingPoiFunnel$Companion Companion = new UpcomingPoiFunnel$Companion();

    public final FirebaseAnalyticLogger logger;
    public final boolean enabled;
    public final MutableStateFlow<Map<String, Map<Integer, Integer>>> reported;

    public UpcomingPoiFunnel(FirebaseAnalyticLogger logger, boolean enabled) {
        this.logger = logger;
        this.enabled = enabled;
        // Starts as an empty map from string keys to integer-to-integer maps.
        reported = StateFlowKt.MutableStateFlow(MapsKt.emptyMap());
    }
}
