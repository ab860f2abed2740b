/*
 * Stateless placement mode with no index, shared as INSTANCE and printed as its bare name.
 */
package trucker.common.route.definition.model;

public final class WaypointPlacementMode$Idle implements WaypointPlacementMode {
    public static final WaypointPlacementMode$Idle INSTANCE = new WaypointPlacementMode$Idle();

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Type-only equality lets every Idle compare equal and share the constant hash.
        if (!(o instanceof WaypointPlacementMode$Idle)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return 1708800533;
    }

    @Override
    public final String toString() {
        return "Idle";
    }
}
