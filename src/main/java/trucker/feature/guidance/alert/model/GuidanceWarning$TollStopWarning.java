package trucker.feature.guidance.alert.model;

import trucker.common.unit.model.Distance;

/**
 * Immutable value that carries only a position, so two toll stops at the same distance are equal.
 */
public final class GuidanceWarning$TollStopWarning extends GuidanceWarning {

    public final DistanceType distanceType;

    public final Distance destinationDistance;

    /**
     * Neither argument is checked. A null makes equals and hashCode throw.
     */
    public GuidanceWarning$TollStopWarning(DistanceType distanceType, Distance destinationDistance) {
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
        if (!(other instanceof GuidanceWarning$TollStopWarning)) {
            return false;
        }
        GuidanceWarning$TollStopWarning o = (GuidanceWarning$TollStopWarning) other;
        // The comparison order does not change the result, only how soon a mismatch ends the
        // check.
        return distanceType.equals(o.distanceType)
                && destinationDistance.equals(o.destinationDistance);
    }

    @Override
    public final int hashCode() {
        int result = distanceType.hashCode();
        // A type hash t and a distance of 1200 m give 31*t+1200.
        result = 31 * result + Integer.hashCode(destinationDistance.meters);
        return result;
    }

    @Override
    public final String toString() {
        return "TollStopWarning(distanceType=" + distanceType + ", destinationDistance="
                + destinationDistance + ")";
    }
}
