/*
 * Represents one guidance warning as a value object, with eight nested final subclasses for the
 * hazard kinds. Every subclass stores a DistanceType and a destination Distance in final fields,
 * and six also store a hazard-specific payload. The two abstract getters let callers read the
 * common pair without knowing the subclass. Equality and hashing are field by field per subclass,
 * so two warnings compare equal only when they share a subclass and all field values.
 * RouteWarningRepository exposes these values mapped by RouteWarning.
 */
package trucker.feature.guidance.alert.model;

import trucker.common.unit.model.Distance;

public abstract class GuidanceWarning {

    /**
     * Each subclass returns exactly the Distance given to its constructor; nothing here computes
     * or updates it.
     */
    public abstract Distance getDestinationDistance();

    /**
     * Returns the stored DistanceType. An Ahead value is the only case with its own distances, and
     * its remainDistance can change after construction even though this reference is final.
     */
    public abstract DistanceType getDistanceType();

    /**
     * Border crossing case: the only data beyond the common pair is the BorderCrossing object,
     * compared with its own equals.
     */
    public static final class BorderCrossingWarning extends GuidanceWarning {

        public final BorderCrossing borderCrossing;

        public final DistanceType distanceType;

        public final Distance destinationDistance;

        /**
         * Stores the three references as given, without null checks. equals and hashCode
         * dereference them later, so a null argument surfaces only then, as a
         * NullPointerException.
         */
        public BorderCrossingWarning(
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
            if (!(other instanceof BorderCrossingWarning)) {
                return false;
            }
            BorderCrossingWarning o = (BorderCrossingWarning) other;
            // Compares the payload first, then distanceType, then destinationDistance, stopping at
            // the first mismatch. The instanceof check above already rejects every other warning
            // subclass, even one with the same field values.
            return borderCrossing.equals(o.borderCrossing)
                    && distanceType.equals(o.distanceType)
                    && destinationDistance.equals(o.destinationDistance);
        }

        @Override
        public final int hashCode() {
            // Standard 31-multiplier chain over the payload hash, the DistanceType hash and the
            // distance's whole meters, with int overflow wrapping silently.
            int result = borderCrossing.hashCode();
            result = 31 * result + distanceType.hashCode();
            result = 31 * result + Integer.hashCode(destinationDistance.getMeters());
            return result;
        }

        @Override
        public final String toString() {
            return "BorderCrossingWarning(borderCrossing=" + borderCrossing + ", distanceType="
                    + distanceType + ", destinationDistance=" + destinationDistance + ")";
        }
    }

    /**
     * Danger zone case with no payload, only the common pair. It has the same fields as
     * TollStopWarning but never equals one, because equals checks the concrete class with
     * instanceof.
     */
    public static final class DangerZoneWarning extends GuidanceWarning {

        public final DistanceType distanceType;

        public final Distance destinationDistance;

        public DangerZoneWarning(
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
            if (!(other instanceof DangerZoneWarning)) {
                return false;
            }
            DangerZoneWarning o = (DangerZoneWarning) other;
            // Only two fields to compare, both via equals, so two danger zone warnings with the
            // same state and distance are interchangeable.
            return distanceType.equals(o.distanceType)
                    && destinationDistance.equals(o.destinationDistance);
        }

        @Override
        public final int hashCode() {
            // With distanceType Passed (hash 1396791260) and 500 m, 31 * 1396791260 overflows int
            // and wraps to 350856100, and adding 500 gives 350856600. A TollStopWarning with the
            // same fields hashes identically, which is allowed since the two are never equal.
            int result = distanceType.hashCode();
            result = 31 * result + Integer.hashCode(destinationDistance.getMeters());
            return result;
        }

        @Override
        public final String toString() {
            return "DangerZoneWarning(distanceType=" + distanceType + ", destinationDistance="
                    + destinationDistance + ")";
        }
    }

    /**
     * Environmental zone case carrying an EnvironmentalZone payload next to the common pair.
     */
    public static final class EnvironmentalZoneWarning extends GuidanceWarning {

        public final EnvironmentalZone environmentalZone;

        public final DistanceType distanceType;

        public final Distance destinationDistance;

        public EnvironmentalZoneWarning(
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
            if (!(other instanceof EnvironmentalZoneWarning)) {
                return false;
            }
            EnvironmentalZoneWarning o = (EnvironmentalZoneWarning) other;
            return environmentalZone.equals(o.environmentalZone)
                    && distanceType.equals(o.distanceType)
                    && destinationDistance.equals(o.destinationDistance);
        }

        @Override
        public final int hashCode() {
            // Same hashing scheme as the other payload subclasses. The payload's own hashCode
            // comes first, so it has to agree with EnvironmentalZone.equals for map lookups to
            // work.
            int result = environmentalZone.hashCode();
            result = 31 * result + distanceType.hashCode();
            result = 31 * result + Integer.hashCode(destinationDistance.getMeters());
            return result;
        }

        @Override
        public final String toString() {
            return "EnvironmentalZoneWarning(environmentalZone=" + environmentalZone
                    + ", distanceType=" + distanceType + ", destinationDistance="
                    + destinationDistance + ")";
        }
    }

    /**
     * Railway crossing case whose payload is a RailwayCrossingType enum rather than an object, so
     * it is compared by identity.
     */
    public static final class RailwayCrossingWarning extends GuidanceWarning {

        public final RailwayCrossingType railwayCrossingType;

        public final DistanceType distanceType;

        public final Distance destinationDistance;

        public RailwayCrossingWarning(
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
            if (!(other instanceof RailwayCrossingWarning)) {
                return false;
            }
            RailwayCrossingWarning o = (RailwayCrossingWarning) other;
            // Enum constants are singletons, so == matches equals here. This test does not throw
            // when the type is null, though hashCode below still would.
            return railwayCrossingType == o.railwayCrossingType
                    && distanceType.equals(o.distanceType)
                    && destinationDistance.equals(o.destinationDistance);
        }

        @Override
        public final int hashCode() {
            // Enum hashCode is the identity hash inherited from Object, so this result can differ
            // between JVM runs and should not be stored or compared across processes.
            int result = railwayCrossingType.hashCode();
            result = 31 * result + distanceType.hashCode();
            result = 31 * result + Integer.hashCode(destinationDistance.getMeters());
            return result;
        }

        @Override
        public final String toString() {
            // Prints the enum constant's name, such as Protected, through its default toString.
            return "RailwayCrossingWarning(railwayCrossingType=" + railwayCrossingType
                    + ", distanceType=" + distanceType + ", destinationDistance="
                    + destinationDistance + ")";
        }
    }

    /**
     * Safety spot case carrying a SafetySpot with its camera type and speed limit.
     */
    public static final class SafetySpotWarning extends GuidanceWarning {

        public final SafetySpot safetySpot;

        public final DistanceType distanceType;

        public final Distance destinationDistance;

        public SafetySpotWarning(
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
            if (!(other instanceof SafetySpotWarning)) {
                return false;
            }
            SafetySpotWarning o = (SafetySpotWarning) other;
            // Delegates to SafetySpot.equals, which compares the camera type by identity and the
            // limit with Speed.equals.
            return safetySpot.equals(o.safetySpot)
                    && distanceType.equals(o.distanceType)
                    && destinationDistance.equals(o.destinationDistance);
        }

        @Override
        public final int hashCode() {
            int result = safetySpot.hashCode();
            result = 31 * result + distanceType.hashCode();
            result = 31 * result + Integer.hashCode(destinationDistance.getMeters());
            return result;
        }

        @Override
        public final String toString() {
            return "SafetySpotWarning(safetySpot=" + safetySpot + ", distanceType=" + distanceType
                    + ", destinationDistance=" + destinationDistance + ")";
        }
    }

    /**
     * School zone case whose payload is a SchoolZone holding only a speed limit.
     */
    public static final class SchoolZoneWarning extends GuidanceWarning {

        public final SchoolZone schoolZone;

        public final DistanceType distanceType;

        public final Distance destinationDistance;

        public SchoolZoneWarning(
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
            if (!(other instanceof SchoolZoneWarning)) {
                return false;
            }
            SchoolZoneWarning o = (SchoolZoneWarning) other;
            // Equal school zones require equal limits, so two warnings for zones with different
            // limits at the same distance stay distinct.
            return schoolZone.equals(o.schoolZone)
                    && distanceType.equals(o.distanceType)
                    && destinationDistance.equals(o.destinationDistance);
        }

        @Override
        public final int hashCode() {
            // SchoolZone.hashCode is Double.hashCode of its limit's raw value, so school zones
            // with different limits usually give different results here.
            int result = schoolZone.hashCode();
            result = 31 * result + distanceType.hashCode();
            result = 31 * result + Integer.hashCode(destinationDistance.getMeters());
            return result;
        }

        @Override
        public final String toString() {
            return "SchoolZoneWarning(schoolZone=" + schoolZone + ", distanceType=" + distanceType
                    + ", destinationDistance=" + destinationDistance + ")";
        }
    }

    /**
     * Toll stop case with no payload; its equals and hashCode mirror DangerZoneWarning field for
     * field.
     */
    public static final class TollStopWarning extends GuidanceWarning {

        public final DistanceType distanceType;

        public final Distance destinationDistance;

        /**
         * Takes the common pair only, distanceType first and then destinationDistance, the same
         * order every other constructor uses after its payload.
         */
        public TollStopWarning(DistanceType distanceType, Distance destinationDistance) {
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
            if (!(other instanceof TollStopWarning)) {
                return false;
            }
            TollStopWarning o = (TollStopWarning) other;
            // Same two-field comparison as DangerZoneWarning; the instanceof test above is the
            // only thing separating the two kinds.
            return distanceType.equals(o.distanceType)
                    && destinationDistance.equals(o.destinationDistance);
        }

        @Override
        public final int hashCode() {
            // Example: distanceType Reached (hash -2071684250) and 0 m gives 31 * -2071684250,
            // which wraps to 202297690, plus 0.
            int result = distanceType.hashCode();
            result = 31 * result + Integer.hashCode(destinationDistance.getMeters());
            return result;
        }

        @Override
        public final String toString() {
            return "TollStopWarning(distanceType=" + distanceType + ", destinationDistance="
                    + destinationDistance + ")";
        }
    }

    /**
     * Truck restriction case whose TruckRestriction payload is compared with its own equals.
     */
    public static final class TruckRestrictionWarning extends GuidanceWarning {

        public final TruckRestriction truckRestriction;

        public final DistanceType distanceType;

        public final Distance destinationDistance;

        public TruckRestrictionWarning(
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
            if (!(other instanceof TruckRestrictionWarning)) {
                return false;
            }
            TruckRestrictionWarning o = (TruckRestrictionWarning) other;
            return truckRestriction.equals(o.truckRestriction)
                    && distanceType.equals(o.distanceType)
                    && destinationDistance.equals(o.destinationDistance);
        }

        @Override
        public final int hashCode() {
            // Same ordering as the other payload subclasses: payload hash, then distanceType, then
            // meters.
            int result = truckRestriction.hashCode();
            result = 31 * result + distanceType.hashCode();
            result = 31 * result + Integer.hashCode(destinationDistance.getMeters());
            return result;
        }

        /**
         * Concatenates each field's toString. String concatenation prints a null field as null
         * instead of throwing, unlike equals and hashCode.
         */
        @Override
        public final String toString() {
            return "TruckRestrictionWarning(truckRestriction=" + truckRestriction + ", distanceType="
                    + distanceType + ", destinationDistance=" + destinationDistance + ")";
        }
    }
}
