/*
 * Immutable placement value carrying one onIndex; equality, hash and text all derive from that
 * int.
 */
package trucker.common.route.definition.model;

public final class NewWaypointPlacement$Replace implements NewWaypointPlacement {
    public final int onIndex;

    /**
     * No bounds check, so any int is stored as given.
     */
    public NewWaypointPlacement$Replace(int onIndex) {
        this.onIndex = onIndex;
    }

    @Override
    public final String toString() {
        return "Replace(onIndex=" + onIndex + ")";
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof NewWaypointPlacement$Replace)) {
            return false;
        }
        NewWaypointPlacement$Replace replace = (NewWaypointPlacement$Replace) o;
        // Replace(3) equals another Replace(3) but never Append(3), since the type test fails
        // first.
        return onIndex == replace.onIndex;
    }

    @Override
    public final int hashCode() {
        return Integer.hashCode(onIndex);
    }
}
