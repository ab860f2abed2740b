/*
 * Marker type for a move direction; the Up and Down singletons implement it.
 */
package trucker.common.waypoint.domain;

public interface WaypointUseCase$Move$Direction {
}
