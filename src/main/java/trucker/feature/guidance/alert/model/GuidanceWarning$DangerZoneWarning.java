package trucker.feature.guidance.alert.model;

import trucker.common.unit.model.Distance;

/**
 * Immutable value with no payload beyond its position, so only the distance fields decide
 * equality.
 */
public final class GuidanceWarning$DangerZoneWarning extends GuidanceWarning {

    public final DistanceType distanceType;

    public final Distance destinationDistance;

    /**
     * Neither argument is checked. A null makes equals and hashCode throw NullPointerException.
     */
    public GuidanceWarning$DangerZoneWarning(
            DistanceType distanceType, Distance destinationDistance) {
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
        if (!(other instanceof GuidanceWarning$DangerZoneWarning)) {
            return false;
        }
        GuidanceWarning$DangerZoneWarning o = (GuidanceWarning$DangerZoneWarning) other;
        return distanceType.equals(o.distanceType)
                && destinationDistance.equals(o.destinationDistance);
    }

    @Override
    public final int hashCode() {
        int result = distanceType.hashCode();
        // With a distanceType hash h and a distance of 250 m, the result is 31*h+250.
        result = 31 * result + Integer.hashCode(destinationDistance.meters);
        return result;
    }

    @Override
    public final String toString() {
        return "DangerZoneWarning(distanceType=" + distanceType + ", destinationDistance="
                + destinationDistance + ")";
    }
}
