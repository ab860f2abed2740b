/*
 * Empty interface for the repository of remaining waypoints; it declares no members for callers to
 * use.
 */
package trucker.common.waypoint.domain;

public interface RemainWaypointsRepository {
}
