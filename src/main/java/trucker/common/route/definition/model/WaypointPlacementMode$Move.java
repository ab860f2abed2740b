/*
 * Placement mode holding one onIndex; equality, hash and toString all derive from that int.
 */
package trucker.common.route.definition.model;

public final class WaypointPlacementMode$Move implements WaypointPlacementMode {
    public final int onIndex;

    public WaypointPlacementMode$Move(int onIndex) {
        // Stored without range checks, so negative indices are kept as given.
        this.onIndex = onIndex;
    }

    @Override
    public final String toString() {
        return "Move(onIndex=" + onIndex + ")";
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof WaypointPlacementMode$Move)) {
            return false;
        }
        WaypointPlacementMode$Move move = (WaypointPlacementMode$Move) o;
        // Move(1) equals Move(1) but not Move(2), and never a Replace(1), since the type test
        // comes first.
        return onIndex == move.onIndex;
    }

    @Override
    public final int hashCode() {
        return Integer.hashCode(onIndex);
    }
}
