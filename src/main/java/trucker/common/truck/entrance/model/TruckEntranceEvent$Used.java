/*
 * Value object for the used event: a single coordinate string drives its equality, hash and text.
 */
package trucker.common.truck.entrance.model;

public final class TruckEntranceEvent$Used implements TruckEntranceEvent {
    public final String coordinate;

    public TruckEntranceEvent$Used(String coordinate) {
        this.coordinate = coordinate;
    }

    @Override
    public final boolean equals(Object o) {
        // Equal only to another TruckEntranceEvent$Used with an equal coordinate; with a null
        // coordinate, equals and hashCode throw.
        if (this == o) return true;
        if (!(o instanceof TruckEntranceEvent$Used)) return false;
        TruckEntranceEvent$Used used = (TruckEntranceEvent$Used) o;
        return coordinate.equals(used.coordinate);
    }

    @Override
    public final int hashCode() {
        return coordinate.hashCode();
    }

    @Override
    public final String toString() {
        return "Used(coordinate=" + coordinate + ')';
    }
}
