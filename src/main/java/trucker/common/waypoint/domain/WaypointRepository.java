/*
 * Empty interface for the waypoint repository; the use cases in this package cast it to
 * WaypointRepositoryImpl.
 */
package trucker.common.waypoint.domain;

public interface WaypointRepository {
}
