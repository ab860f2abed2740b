package trucker.feature.guidance.alert.model;

import trucker.common.unit.model.Distance;

/**
 * Immutable value. All three fields take part in equals and hashCode.
 */
public final class GuidanceWarning$BorderCrossingWarning extends GuidanceWarning {

    public final BorderCrossing borderCrossing;

    public final DistanceType distanceType;

    public final Distance destinationDistance;

    /**
     * Arguments are stored unchecked. A null breaks equals and hashCode, which dereference every
     * field.
     */
    public GuidanceWarning$BorderCrossingWarning(
            BorderCrossing borderCrossing,
            DistanceType distanceType,
            Distance destinationDistance) {
        this.borderCrossing = borderCrossing;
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
        if (!(other instanceof GuidanceWarning$BorderCrossingWarning)) {
            return false;
        }
        GuidanceWarning$BorderCrossingWarning o = (GuidanceWarning$BorderCrossingWarning) other;
        return borderCrossing.equals(o.borderCrossing)
                && distanceType.equals(o.distanceType)
                && destinationDistance.equals(o.destinationDistance);
    }

    @Override
    public final int hashCode() {
        // This uses the usual 31-multiplier combination in field order. Reordering the fields
        // changes hash values but not equality.
        int result = borderCrossing.hashCode();
        result = 31 * result + distanceType.hashCode();
        // Only meters enter the hash, so Distance values that are equal must share the same
        // meters.
        result = 31 * result + Integer.hashCode(destinationDistance.meters);
        return result;
    }

    @Override
    public final String toString() {
        return "BorderCrossingWarning(borderCrossing=" + borderCrossing + ", distanceType="
                + distanceType + ", destinationDistance=" + destinationDistance + ")";
    }
}
