/*
 * Marker interface with no members for the waypoint definition modes.
 */
package trucker.common.route.definition.model;

public interface WaypointDefinitionMode {}
