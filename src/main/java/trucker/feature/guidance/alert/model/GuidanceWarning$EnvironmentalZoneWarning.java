package trucker.feature.guidance.alert.model;

import trucker.common.unit.model.Distance;

/**
 * Immutable value. The zone, the distance type and the distance all decide equality and the hash.
 */
public final class GuidanceWarning$EnvironmentalZoneWarning extends GuidanceWarning {

    public final EnvironmentalZone environmentalZone;

    public final DistanceType distanceType;

    public final Distance destinationDistance;

    /**
     * Nothing is null-checked here, and equals and hashCode dereference every field.
     */
    public GuidanceWarning$EnvironmentalZoneWarning(
            EnvironmentalZone environmentalZone,
            DistanceType distanceType,
            Distance destinationDistance) {
        this.environmentalZone = environmentalZone;
        this.distanceType = distanceType;
        this.destinationDistance = destinationDistance;
    }

    @Override
    public final Distance getDestinationDistance() {
        return destinationDistance;
    }

    @Override
    public final DistanceType getDistanceType() {
        return distanceType;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof GuidanceWarning$EnvironmentalZoneWarning)) {
            return false;
        }
        GuidanceWarning$EnvironmentalZoneWarning o = (GuidanceWarning$EnvironmentalZoneWarning) other;
        // The field order matches hashCode. Keep both in step when adding a field.
        return environmentalZone.equals(o.environmentalZone)
                && distanceType.equals(o.distanceType)
                && destinationDistance.equals(o.destinationDistance);
    }

    @Override
    public final int hashCode() {
        int result = environmentalZone.hashCode();
        result = 31 * result + distanceType.hashCode();
        // Distance contributes its meters directly. A zone hash z, a type hash t and 500 m give
        // 31*(31*z+t)+500.
        result = 31 * result + Integer.hashCode(destinationDistance.meters);
        return result;
    }

    @Override
    public final String toString() {
        return "EnvironmentalZoneWarning(environmentalZone=" + environmentalZone
                + ", distanceType=" + distanceType + ", destinationDistance="
                + destinationDistance + ")";
    }
}
