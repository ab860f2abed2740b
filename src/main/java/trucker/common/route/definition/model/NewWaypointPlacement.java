/*
 * Marker interface with no members for the waypoint placement variants.
 */
package trucker.common.route.definition.model;

public interface NewWaypointPlacement {}
