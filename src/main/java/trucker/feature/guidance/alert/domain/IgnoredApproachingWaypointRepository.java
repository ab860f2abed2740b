package trucker.feature.guidance.alert.domain;

/**
 * Holds the waypoints the driver chose to ignore as approaching.
 */
public interface IgnoredApproachingWaypointRepository {
    kotlinx.coroutines.flow.MutableStateFlow<java.util.List<trucker.common.route.model.ItineraryItem.WaypointItem>> getValues();
}
