/*
 * Immutable marker description pairing a CoordinateState position with an int icon, compared,
 * hashed and printed by value.
 */
package trucker.common.maps.presentation;

public final class GoogleMarkerState {

    public final CoordinateState coordinate;
    public final int icon;

    /**
     * coordinate must be non-null, because equals and hashCode call methods on it.
     */
    public GoogleMarkerState(
            CoordinateState coordinate,
            int icon
    ) {
        this.coordinate = coordinate;
        this.icon = icon;
    }

    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof GoogleMarkerState)) return false;
        GoogleMarkerState that = (GoogleMarkerState) o;
        // Delegates to CoordinateState.equals, so two distinct objects at the same latitude and
        // longitude with the same icon are equal.
        if (!coordinate.equals(that.coordinate)) return false;
        if (icon != that.icon) return false;
        return true;
    }

    public int hashCode() {
        int result = coordinate.hashCode();
        result = 31 * result + icon;
        // highlighted is always false
        result = 31 * result + Boolean.hashCode(false);
        return result;
    }

    public String toString() {
        return
            "GoogleMarkerState(" +
                "coordinate=" + coordinate + ", icon=" + icon + ", highlighted=" + (false) +
            ")";
    }

}
