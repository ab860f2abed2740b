package trucker.feature.guidance.alert.model;

import trucker.common.unit.model.Distance;

/**
 * Immutable value that pairs a SafetySpot with its position. All fields decide equality.
 */
public final class GuidanceWarning$SafetySpotWarning extends GuidanceWarning {

    public final SafetySpot safetySpot;

    public final DistanceType distanceType;

    public final Distance destinationDistance;

    /**
     * Arguments are stored as given. A null makes equals or hashCode throw.
     */
    public GuidanceWarning$SafetySpotWarning(
            SafetySpot safetySpot,
            DistanceType distanceType,
            Distance destinationDistance) {
        this.safetySpot = safetySpot;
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
        if (!(other instanceof GuidanceWarning$SafetySpotWarning)) {
            return false;
        }
        GuidanceWarning$SafetySpotWarning o = (GuidanceWarning$SafetySpotWarning) other;
        return safetySpot.equals(o.safetySpot)
                && distanceType.equals(o.distanceType)
                && destinationDistance.equals(o.destinationDistance);
    }

    @Override
    public final int hashCode() {
        // This hash comes from SafetySpot, which mixes in an enum's identity hash, so it is not
        // stable across runs.
        int result = safetySpot.hashCode();
        result = 31 * result + distanceType.hashCode();
        // This is the same meters-based term that the other warning kinds use.
        result = 31 * result + Integer.hashCode(destinationDistance.meters);
        return result;
    }

    @Override
    public final String toString() {
        return "SafetySpotWarning(safetySpot=" + safetySpot + ", distanceType=" + distanceType
                + ", destinationDistance=" + destinationDistance + ")";
    }
}
