/*
 * Value type giving a position along the route as a section index plus the distance already
 * traveled in that section. Equality and hashing use both ints.
 */
package trucker.common.guidance.model;

public final class TrafficOnRoute {
    public final int sectionIndex;
    public final int sectionTraveledDistance;

    public TrafficOnRoute(int sectionIndex, int sectionTraveledDistance) {
        this.sectionIndex = sectionIndex;
        this.sectionTraveledDistance = sectionTraveledDistance;
    }

    public final String toString() {
        return "TrafficOnRoute(sectionIndex=" + this.sectionIndex + ", sectionTraveledDistance=" + this.sectionTraveledDistance + ")";
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof TrafficOnRoute)) {
            return false;
        }
        TrafficOnRoute trafficOnRoute = (TrafficOnRoute) other;
        return this.sectionIndex == trafficOnRoute.sectionIndex && this.sectionTraveledDistance == trafficOnRoute.sectionTraveledDistance;
    }

    public final int hashCode() {
        // For section 2 with 150 traveled, the hash is 150 + 2 * 31 = 212; swapping the two values
        // gives a different hash.
        return Integer.hashCode(this.sectionTraveledDistance) + (Integer.hashCode(this.sectionIndex) * 31);
    }
}
