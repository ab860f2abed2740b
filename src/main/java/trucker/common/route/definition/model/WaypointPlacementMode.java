/*
 * Marker interface with no members for the waypoint placement modes.
 */
package trucker.common.route.definition.model;

public interface WaypointPlacementMode {}
