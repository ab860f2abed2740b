/*
 * Groups the profile-section analytics events under one marker type that extends AnalyticEvent, so
 * a caller can accept any of them as a ProfileFilledEvent. Each nested final class carries no
 * fields, is used through its shared INSTANCE and has value-style equality. Its equals accepts any
 * object of the same class, its hashCode returns a fixed per-class constant and its toString
 * returns the class's simple name. Two instances of one class therefore compare equal, while
 * instances of two different nested classes never do.
 */
package trucker.feature.profile.model;

import trucker.common.analytic.model.AnalyticEvent;

/**
 * Analytics events for filled parts of the profile
 */
public interface ProfileFilledEvent extends AnalyticEvent {

    /**
     * Event with no section qualifier; its toString text is "Full".
     */
    final class Full implements ProfileFilledEvent {

        /**
         * Shared instance for callers, though equals does not depend on it being the only one,
         * since any Full equals any other.
         */
        public static final Full INSTANCE = new Full();

        @Override
        public final boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            // The instanceof check also rejects null, so equals(null) returns false without
            // throwing.
            if (!(o instanceof Full)) {
                return false;
            }
            // With no fields to compare, class membership alone decides equality.
            return true;
        }

        @Override
        public final int hashCode() {
            // A fixed value keeps hashCode consistent with equals, because all Full instances are
            // equal to each other.
            return -988079926;
        }

        @Override
        public final String toString() {
            return "Full";
        }
    }

    /**
     * Driver Type
     */
    final class DriverType implements ProfileFilledEvent {

        /**
         * Same pattern as Full: one shared instance, and equality decided by class only.
         */
        public static final DriverType INSTANCE = new DriverType();

        @Override
        public final boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof DriverType)) {
                return false;
            }
            return true;
        }

        @Override
        public final int hashCode() {
            return 2127979901;
        }

        @Override
        public final String toString() {
            return "DriverType";
        }
    }

    /**
     * Experience
     */
    final class XP implements ProfileFilledEvent {

        public static final XP INSTANCE = new XP();

        @Override
        public final boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof XP)) {
                return false;
            }
            return true;
        }

        @Override
        public final int hashCode() {
            return -434546733;
        }

        @Override
        public final String toString() {
            return "XP";
        }
    }

    /**
     * Equipment
     */
    final class Equipment implements ProfileFilledEvent {

        public static final Equipment INSTANCE = new Equipment();

        @Override
        public final boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof Equipment)) {
                return false;
            }
            return true;
        }

        @Override
        public final int hashCode() {
            return 710188083;
        }

        @Override
        public final String toString() {
            return "Equipment";
        }
    }

    /**
     * Endorsements
     */
    final class Endorsement implements ProfileFilledEvent {

        /**
         * Shared instance, equal to any other Endorsement object.
         */
        public static final Endorsement INSTANCE = new Endorsement();

        @Override
        public final boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof Endorsement)) {
                return false;
            }
            return true;
        }

        @Override
        public final int hashCode() {
            return 361144723;
        }

        @Override
        public final String toString() {
            return "Endorsement";
        }
    }

}
