package trucker.common.route.definition.domain;

/**
 * Marker type. Its implementation holds a single placement that may be null.
 */
public interface NewWaypointPlacementRepository {
}
