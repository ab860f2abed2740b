/*
 * Waypoint definition mode with no state, shared through INSTANCE and printed as its bare name.
 */
package trucker.common.route.definition.model;

public final class WaypointDefinitionMode$RouteDefinition implements WaypointDefinitionMode {
    public static final WaypointDefinitionMode$RouteDefinition INSTANCE = new WaypointDefinitionMode$RouteDefinition();

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // A type match alone means equal, so separately built instances behave exactly like
        // INSTANCE.
        if (!(o instanceof WaypointDefinitionMode$RouteDefinition)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return 1806897567;
    }

    @Override
    public final String toString() {
        return "RouteDefinition";
    }
}
