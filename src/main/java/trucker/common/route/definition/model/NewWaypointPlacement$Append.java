/*
 * Placement that inserts a new waypoint after a given position, compared by that index.
 */
package trucker.common.route.definition.model;

public final class NewWaypointPlacement$Append implements NewWaypointPlacement {
    /**
     * Stored unchecked, so any int, negative included, is accepted.
     */
    public final int afterIndex;

    public NewWaypointPlacement$Append(int afterIndex) {
        this.afterIndex = afterIndex;
    }

    @Override
    public final String toString() {
        return "Append(afterIndex=" + afterIndex + ")";
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof NewWaypointPlacement$Append)) {
            return false;
        }
        NewWaypointPlacement$Append append = (NewWaypointPlacement$Append) o;
        return afterIndex == append.afterIndex;
    }

    @Override
    public final int hashCode() {
        // Integer.hashCode returns the int itself, so Append(2) hashes to 2, matching equals.
        return Integer.hashCode(afterIndex);
    }
}
