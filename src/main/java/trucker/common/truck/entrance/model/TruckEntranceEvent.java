/*
 * Sealed analytic event type with exactly two nested final variants, Selected and Used, each
 * carrying only a coordinate string and compared by value.
 */
package trucker.common.truck.entrance.model;

import trucker.common.analytic.model.AnalyticEvent;

/**
 * A truck entrance was used for a route, or selected on the map.
 */
public sealed interface TruckEntranceEvent extends AnalyticEvent permits TruckEntranceEvent.Used, TruckEntranceEvent.Selected {

    /**
     * Equality, hash and text depend on coordinate alone; toString renders, for example,
     * Selected(coordinate=abc).
     */
    final class Selected implements TruckEntranceEvent {
        public final String coordinate;

        public Selected(String coordinate) {
            this.coordinate = coordinate;
        }

        @Override
        public final boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof Selected)) return false;
            Selected selected = (Selected) o;
            return coordinate.equals(selected.coordinate);
        }

        @Override
        public final int hashCode() {
            // Equals the coordinate's String hash, so a Selected and a Used with the same
            // coordinate share a hash yet stay unequal, since each equals checks its own class.
            return coordinate.hashCode();
        }

        @Override
        public final String toString() {
            return "Selected(coordinate=" + coordinate + ')';
        }
    }

    /**
     * Mirrors Selected field for field; the instanceof check in equals still tells the two apart.
     */
    final class Used implements TruckEntranceEvent {
        public final String coordinate;

        public Used(String coordinate) {
            this.coordinate = coordinate;
        }

        @Override
        public final boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof Used)) return false;
            Used used = (Used) o;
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
}
