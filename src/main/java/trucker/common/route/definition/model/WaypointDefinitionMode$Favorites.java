/*
 * Stateless waypoint definition mode, reached through the shared INSTANCE.
 */
package trucker.common.route.definition.model;

public final class WaypointDefinitionMode$Favorites implements WaypointDefinitionMode {
    public static final WaypointDefinitionMode$Favorites INSTANCE = new WaypointDefinitionMode$Favorites();

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Only the type is checked, so every Favorites equals every other and the fixed hash below
        // holds for all.
        if (!(o instanceof WaypointDefinitionMode$Favorites)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return -1636330054;
    }

    @Override
    public final String toString() {
        return "Favorites";
    }
}
