/*
 * Holds departure and arrival places plus a maneuvers list, with value equality over all three.
 */
package trucker.common.route.here;

import java.util.List;

public final class SectionData {
    public final PlaceData departure;
    public final PlaceData arrival;
    public final List maneuvers;

    public SectionData(PlaceData departure, PlaceData arrival, List maneuvers) {
        this.departure = departure;
        this.arrival = arrival;
        this.maneuvers = maneuvers;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // equals and hashCode call methods on all three fields, so a null field throws
        // NullPointerException. maneuvers compare position by position, so the same maneuvers in a
        // different order are unequal.
        return (obj instanceof SectionData) && this.departure.equals(((SectionData) obj).departure) && this.arrival.equals(((SectionData) obj).arrival) && this.maneuvers.equals(((SectionData) obj).maneuvers);
    }

    @Override
    public final int hashCode() {
        return this.maneuvers.hashCode() + ((this.arrival.hashCode() + (this.departure.hashCode() * 31)) * 31);
    }

    @Override
    public final String toString() {
        return "SectionData(departure=" + this.departure + ", arrival=" + this.arrival + ", maneuvers=" + this.maneuvers + ")";
    }
}
