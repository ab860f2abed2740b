/*
 * Latitude and longitude pair with value equality. equals uses Double.compare, so NaN equals NaN
 * while 0.0 and -0.0 differ. hashCode uses Double.hashCode, which draws the same distinctions, so
 * equal positions always hash equally.
 */
package trucker.common.place.data.db;

public final class PositionEntity {
    public final double latitude;
    public final double longitude;

    public PositionEntity(final double latitude, final double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public boolean equals(final Object other) {
        if(this == other) {
            return true;
        }
        if(!(other instanceof PositionEntity)) {
            return false;
        }
        return Double.compare(latitude, ((PositionEntity)other).latitude) == 0
                && Double.compare(longitude, ((PositionEntity)other).longitude) == 0;
    }

    @Override
    public int hashCode() {
        return (31 * Double.valueOf(latitude).hashCode()) + Double.valueOf(longitude).hashCode();
    }

    @Override
    public String toString() {
        return "PositionEntity(latitude=" + latitude + ", longitude=" + longitude + ")";
    }
}
