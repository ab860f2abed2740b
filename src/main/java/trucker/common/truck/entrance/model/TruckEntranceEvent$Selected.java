/*
 * Value object for the selected event: one coordinate string, with equality, hash and text derived
 * only from it.
 */
package trucker.common.truck.entrance.model;

public final class TruckEntranceEvent$Selected implements TruckEntranceEvent {
    public final String coordinate;

    public TruckEntranceEvent$Selected(String coordinate) {
        this.coordinate = coordinate;
    }

    @Override
    public final boolean equals(Object o) {
        // Equal only to another TruckEntranceEvent$Selected with an equal coordinate; a null
        // coordinate makes equals and hashCode throw.
        if (this == o) return true;
        if (!(o instanceof TruckEntranceEvent$Selected)) return false;
        TruckEntranceEvent$Selected selected = (TruckEntranceEvent$Selected) o;
        return coordinate.equals(selected.coordinate);
    }

    @Override
    public final int hashCode() {
        return coordinate.hashCode();
    }

    @Override
    public final String toString() {
        return "Selected(coordinate=" + coordinate + ')';
    }
}
