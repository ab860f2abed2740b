package trucker.feature.guidance.alert.model;

import trucker.common.unit.model.Distance;

/**
 * Immutable value. The crossing type, the distance type and the distance decide equality.
 */
public final class GuidanceWarning$RailwayCrossingWarning extends GuidanceWarning {

    public final RailwayCrossingType railwayCrossingType;

    public final DistanceType distanceType;

    public final Distance destinationDistance;

    /**
     * Nothing is null-checked. hashCode dereferences all three fields and throws if any of them is
     * null.
     */
    public GuidanceWarning$RailwayCrossingWarning(
            RailwayCrossingType railwayCrossingType,
            DistanceType distanceType,
            Distance destinationDistance) {
        this.railwayCrossingType = railwayCrossingType;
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
        if (!(other instanceof GuidanceWarning$RailwayCrossingWarning)) {
            return false;
        }
        GuidanceWarning$RailwayCrossingWarning o = (GuidanceWarning$RailwayCrossingWarning) other;
        // Enum constants are singletons, so comparing by identity matches equals here.
        return railwayCrossingType == o.railwayCrossingType
                && distanceType.equals(o.distanceType)
                && destinationDistance.equals(o.destinationDistance);
    }

    @Override
    public final int hashCode() {
        // An enum's hashCode is identity-based, so this hash can differ between runs. Do not
        // persist it.
        int result = railwayCrossingType.hashCode();
        result = 31 * result + distanceType.hashCode();
        result = 31 * result + Integer.hashCode(destinationDistance.meters);
        return result;
    }

    @Override
    public final String toString() {
        return "RailwayCrossingWarning(railwayCrossingType=" + railwayCrossingType
                + ", distanceType=" + distanceType + ", destinationDistance="
                + destinationDistance + ")";
    }
}
