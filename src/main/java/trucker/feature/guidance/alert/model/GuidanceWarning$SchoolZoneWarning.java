package trucker.feature.guidance.alert.model;

import trucker.common.unit.model.Distance;

/**
 * Immutable value that pairs a SchoolZone with its position. All fields decide equality.
 */
public final class GuidanceWarning$SchoolZoneWarning extends GuidanceWarning {

    public final SchoolZone schoolZone;

    public final DistanceType distanceType;

    public final Distance destinationDistance;

    /**
     * There are no null checks, and equals and hashCode dereference every field.
     */
    public GuidanceWarning$SchoolZoneWarning(
            SchoolZone schoolZone,
            DistanceType distanceType,
            Distance destinationDistance) {
        this.schoolZone = schoolZone;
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
        if (!(other instanceof GuidanceWarning$SchoolZoneWarning)) {
            return false;
        }
        GuidanceWarning$SchoolZoneWarning o = (GuidanceWarning$SchoolZoneWarning) other;
        // Keep this field list in step with hashCode when adding a field.
        return schoolZone.equals(o.schoolZone)
                && distanceType.equals(o.distanceType)
                && destinationDistance.equals(o.destinationDistance);
    }

    @Override
    public final int hashCode() {
        // SchoolZone hashes only its speed value, so two zones with the same limit produce the
        // same hash.
        int result = schoolZone.hashCode();
        result = 31 * result + distanceType.hashCode();
        result = 31 * result + Integer.hashCode(destinationDistance.meters);
        return result;
    }

    @Override
    public final String toString() {
        return "SchoolZoneWarning(schoolZone=" + schoolZone + ", distanceType=" + distanceType
                + ", destinationDistance=" + destinationDistance + ")";
    }
}
