package trucker.feature.guidance.alert.model;

import trucker.common.unit.model.Distance;

/**
 * Immutable value. The restriction, the distance type and the distance all decide equality and the
 * hash.
 */
public final class GuidanceWarning$TruckRestrictionWarning extends GuidanceWarning {

    public final TruckRestriction truckRestriction;

    public final DistanceType distanceType;

    public final Distance destinationDistance;

    /**
     * Arguments are stored without checks. A null field throws in equals or hashCode.
     */
    public GuidanceWarning$TruckRestrictionWarning(
            TruckRestriction truckRestriction,
            DistanceType distanceType,
            Distance destinationDistance) {
        this.truckRestriction = truckRestriction;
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
        if (!(other instanceof GuidanceWarning$TruckRestrictionWarning)) {
            return false;
        }
        GuidanceWarning$TruckRestrictionWarning o = (GuidanceWarning$TruckRestrictionWarning) other;
        return truckRestriction.equals(o.truckRestriction)
                && distanceType.equals(o.distanceType)
                && destinationDistance.equals(o.destinationDistance);
    }

    @Override
    public final int hashCode() {
        // The field order here mirrors equals, so adding a field means extending both.
        int result = truckRestriction.hashCode();
        result = 31 * result + distanceType.hashCode();
        // Only meters reach the hash, so Distance values that are equal must carry the same
        // meters.
        result = 31 * result + Integer.hashCode(destinationDistance.meters);
        return result;
    }

    @Override
    public final String toString() {
        return "TruckRestrictionWarning(truckRestriction=" + truckRestriction + ", distanceType="
                + distanceType + ", destinationDistance=" + destinationDistance + ")";
    }
}
