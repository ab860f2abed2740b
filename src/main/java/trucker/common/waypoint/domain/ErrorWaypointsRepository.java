/*
 * Empty interface through which the error-waypoint repository is handed to its use cases; it
 * declares no members.
 */
package trucker.common.waypoint.domain;

public interface ErrorWaypointsRepository {
}
