/*
 * Field-less waypoint definition mode value whose toString is just its name; callers use INSTANCE.
 */
package trucker.common.route.definition.model;

public final class WaypointDefinitionMode$Report implements WaypointDefinitionMode {
    public static final WaypointDefinitionMode$Report INSTANCE = new WaypointDefinitionMode$Report();

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof WaypointDefinitionMode$Report)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Any fixed value keeps equals and hashCode consistent here, since all instances compare
        // equal.
        return -1551131471;
    }

    @Override
    public final String toString() {
        return "Report";
    }
}
