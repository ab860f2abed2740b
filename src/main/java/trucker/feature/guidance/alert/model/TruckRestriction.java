/*
 * Models the restrictions a truck route can carry as small value classes behind a common interface
 * with no methods, so a caller tells them apart by type. Each class keeps its data in public final
 * fields set once by its constructor. Each one defines equals and hashCode over exactly those
 * fields, so two restrictions built from the same values compare equal and can be used as hash
 * keys or deduplicated in sets. Numeric limits are plain ints and kinds are enums, so equality on
 * kinds is an identity comparison.
 */
package trucker.feature.guidance.alert.model;

import java.util.ArrayList;

/**
 * Declares no methods; it only groups the seven nested restriction classes under one type.
 */
public interface TruckRestriction {

    final class Dimension implements TruckRestriction {

        public enum DimensionType {
            Height,
            Width,
            Length,
        }

        public final int centimeters;
        public final DimensionType type;

        /**
         * No range check is done: zero or negative centimeters and a null type are stored as
         * given.
         */
        public Dimension(int centimeters, DimensionType type) {
            this.centimeters = centimeters;
            this.type = type;
        }

        @Override
        public final boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            // Also returns false for null, since instanceof is false on null; the class is final,
            // so no subclass can make equality one-sided.
            if (!(o instanceof Dimension)) {
                return false;
            }
            Dimension dimension = (Dimension) o;
            return centimeters == dimension.centimeters && type == dimension.type;
        }

        @Override
        public final int hashCode() {
            // Integer.hashCode returns the int itself, so for 400 centimeters the result is 400 *
            // 31 plus the enum's hash. Overflow just wraps, and a null type throws
            // NullPointerException here although equals accepts it.
            return Integer.hashCode(centimeters) * 31 + type.hashCode();
        }

        @Override
        public final String toString() {
            return "Dimension(centimeters=" + centimeters + ", type=" + type + ")";
        }
    }

    final class Weight implements TruckRestriction {

        public enum WeightRestrictionType {
            TruckWeight,
            WeightPerAxle,
            PayloadCapacity,
        }

        public final int kilograms;
        public final WeightRestrictionType type;

        public Weight(int kilograms, WeightRestrictionType type) {
            this.kilograms = kilograms;
            this.type = type;
        }

        @Override
        public final boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof Weight)) {
                return false;
            }
            Weight weight = (Weight) o;
            return kilograms == weight.kilograms && type == weight.type;
        }

        @Override
        public final int hashCode() {
            // Same scheme as Dimension: for 40000 kilograms the result is 40000 * 31 plus the
            // type's hash.
            return Integer.hashCode(kilograms) * 31 + type.hashCode();
        }

        @Override
        public final String toString() {
            return "Weight(kilograms=" + kilograms + ", type=" + type + ")";
        }
    }

    /**
     * Holds only a minimum count, so equality and hash depend on that one int.
     */
    final class TrailerCount implements TruckRestriction {
        public final int minCount;

        public TrailerCount(int minCount) {
            this.minCount = minCount;
        }

        @Override
        public final String toString() {
            return "TrailerCount(minCount=" + minCount + ")";
        }

        @Override
        public final boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof TrailerCount)) {
                return false;
            }
            TrailerCount count = (TrailerCount) o;
            return minCount == count.minCount;
        }

        @Override
        public final int hashCode() {
            // The hash is the count itself, so minCount 2 hashes to 2.
            return Integer.hashCode(minCount);
        }
    }

    final class AxleCount implements TruckRestriction {
        public final int minCount;

        public AxleCount(int minCount) {
            this.minCount = minCount;
        }

        @Override
        public final String toString() {
            return "AxleCount(minCount=" + minCount + ")";
        }

        @Override
        public final boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof AxleCount)) {
                return false;
            }
            AxleCount count = (AxleCount) o;
            return minCount == count.minCount;
        }

        @Override
        public final int hashCode() {
            // Equal counts in a TrailerCount and an AxleCount give the same hash, but equals still
            // keeps them apart by class.
            return Integer.hashCode(minCount);
        }
    }

    final class TunnelCategory implements TruckRestriction {

        public enum Category { B, C, D, E }

        public final Category category;

        public TunnelCategory(Category category) {
            this.category = category;
        }

        @Override
        public final boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof TunnelCategory)) {
                return false;
            }
            TunnelCategory other = (TunnelCategory) o;
            return category == other.category;
        }

        @Override
        public final int hashCode() {
            // A null category throws NullPointerException here.
            return category.hashCode();
        }

        @Override
        public final String toString() {
            return "TunnelCategory(category=" + category + ")";
        }
    }

    final class TruckRoadType implements TruckRestriction {

        public enum RoadType {
            ET4, ET2,
            A4, A2,
            B4, B2,
            C, D,
            BK1, BK2, BK3, BK4,
        }

        public final RoadType type;

        public TruckRoadType(RoadType type) {
            this.type = type;
        }

        @Override
        public final boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof TruckRoadType)) {
                return false;
            }
            TruckRoadType other = (TruckRoadType) o;
            return type == other.type;
        }

        @Override
        public final int hashCode() {
            return type.hashCode();
        }

        @Override
        public final String toString() {
            return "TruckRoadType(type=" + type + ")";
        }
    }

    final class Hazardous implements TruckRestriction {
        /**
         * A raw ArrayList, so element types are not checked. The constructor keeps the caller's
         * list itself, so later changes to that list change equals and hashCode.
         */
        public final ArrayList hazmat;

        public Hazardous(ArrayList hazmat) {
            this.hazmat = hazmat;
        }

        @Override
        public final boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof Hazardous)) {
                return false;
            }
            Hazardous hazardous = (Hazardous) o;
            // ArrayList equality compares elements pairwise in order, so the same items in another
            // order are not equal.
            return hazmat.equals(hazardous.hazmat);
        }

        @Override
        public final int hashCode() {
            return hazmat.hashCode();
        }

        @Override
        public final String toString() {
            return "Hazardous(hazmat=" + hazmat + ")";
        }
    }
}
