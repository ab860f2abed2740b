/*
 * Declares the feature's analytics events as an AnalyticEvent subtype with four data-free cases:
 * Error, LeftOption, Open and RightOption. Each case exposes a singleton INSTANCE, and its
 * equality depends only on its class, so comparing with INSTANCE or testing with instanceof gives
 * the same answer. hashCode returns one fixed constant per case, which keeps it consistent with
 * that equality. toString returns the case name, so Open.INSTANCE prints Open.
 */
package trucker.feature.job.intent.model;

import trucker.common.analytic.model.AnalyticEvent;

public interface JobIntentEvent extends AnalyticEvent {

    public static final class Error implements JobIntentEvent {
        public static final Error INSTANCE = new Error();

        /**
         * Any two objects of this class are equal; an object of another case never is, because
         * instanceof tests this exact class.
         */
        @Override // java.lang.Object
        public final boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof Error)) {
                return false;
            }
            return true;
        }

        @Override // java.lang.Object
        public final int hashCode() {
            return -1706323097;
        }

        @Override // java.lang.Object
        public final String toString() {
            return "Error";
        }
    }

    public static final class LeftOption implements JobIntentEvent {
        public static final LeftOption INSTANCE = new LeftOption();

        /**
         * Same rule as Error: equality rests on the class alone, so a second LeftOption built by
         * reflection still equals INSTANCE.
         */
        @Override // java.lang.Object
        public final boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof LeftOption)) {
                return false;
            }
            return true;
        }

        @Override // java.lang.Object
        public final int hashCode() {
            return -1076103843;
        }

        @Override // java.lang.Object
        public final String toString() {
            return "LeftOption";
        }
    }

    public static final class Open implements JobIntentEvent {
        public static final Open INSTANCE = new Open();

        @Override // java.lang.Object
        public final boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof Open)) {
                return false;
            }
            return true;
        }

        /**
         * A distinct constant per case keeps the cases apart in hash-based sets and maps, although
         * equals alone already separates them.
         */
        @Override // java.lang.Object
        public final int hashCode() {
            return -886031093;
        }

        @Override // java.lang.Object
        public final String toString() {
            return "Open";
        }
    }

    public static final class RightOption implements JobIntentEvent {
        public static final RightOption INSTANCE = new RightOption();

        @Override // java.lang.Object
        public final boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof RightOption)) {
                return false;
            }
            return true;
        }

        @Override // java.lang.Object
        public final int hashCode() {
            return -1398919216;
        }

        @Override // java.lang.Object
        public final String toString() {
            return "RightOption";
        }
    }
}
