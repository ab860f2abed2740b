/*
 * Stateless waypoint definition mode, shared as INSTANCE.
 */
package trucker.common.route.definition.model;

public final class WaypointDefinitionMode$Search implements WaypointDefinitionMode {
    public static final WaypointDefinitionMode$Search INSTANCE = new WaypointDefinitionMode$Search();

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Equality rests on type only; paired with the constant hash, a Search works as a map key
        // or set member whichever instance is used.
        if (!(o instanceof WaypointDefinitionMode$Search)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return -1522946779;
    }

    @Override
    public final String toString() {
        return "Search";
    }
}
