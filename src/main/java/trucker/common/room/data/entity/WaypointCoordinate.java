/*
 * Immutable latitude and longitude pair with value equality: equals compares both doubles with
 * Double.compare, and hashCode is 31 times the latitude hash plus the longitude hash, so equal
 * pairs always hash alike.
 */
package trucker.common.room.data.entity;

public final class WaypointCoordinate {

    public static final Companion Companion = new Companion();
    public final double latitude;
    public final double longitude;

    public static final class Companion {
        private Companion() {}
    }

    public WaypointCoordinate(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof WaypointCoordinate)) {
            return false;
        }
        WaypointCoordinate waypointCoordinate = (WaypointCoordinate) other;
        // Double.compare, unlike ==, counts NaN as equal to NaN and tells 0.0 apart from -0.0,
        // which keeps equals in line with Double.hashCode.
        if (Double.compare(this.latitude, waypointCoordinate.latitude) != 0) {
            return false;
        }
        return Double.compare(this.longitude, waypointCoordinate.longitude) == 0;
    }

    @Override
    public final int hashCode() {
        return Double.hashCode(this.longitude) + (Double.hashCode(this.latitude) * 31);
    }

    @Override
    public final String toString() {
        return "WaypointCoordinate(latitude=" + this.latitude + ", longitude=" + this.longitude + ")";
    }

}
