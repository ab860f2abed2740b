/*
 * Sealed-style result for an alternative route, with exactly two cases: Available carries a
 * candidate route with its differences, and None marks that none exists. Callers branch by type,
 * and value equality lets a repeated identical result compare equal.
 */
package trucker.common.guidance.model;

import org.threeten.bp.Duration;

import trucker.common.route.model.Route;
import trucker.common.unit.model.Distance;

public interface AlternativeRoute {

    /**
     * etaDiff and distanceDiff are stored as given; their sign or direction relative to the
     * current route is not set here.
     */
    final class Available implements AlternativeRoute {
        public final Route route;
        public final Duration etaDiff;
        public final Distance distanceDiff;

        public Available(Route route, Duration etaDiff, Distance distanceDiff) {
            this.route = route;
            this.etaDiff = etaDiff;
            this.distanceDiff = distanceDiff;
        }

        public final boolean equals(Object other) {
            if (this != other) {
                if (other instanceof Available) {
                    Available other2 = (Available) other;
                    return this.route.equals(other2.route) && this.etaDiff.equals(other2.etaDiff) && this.distanceDiff.equals(other2.distanceDiff);
                }
                return false;
            }
            return true;
        }

        /**
         * The hash is built as ((route * 31) + etaDiff) * 31 + meters, so two Available values
         * with equal fields hash alike.
         */
        public final int hashCode() {
            return Integer.hashCode(this.distanceDiff.getMeters()) + ((this.etaDiff.hashCode() + (this.route.hashCode() * 31)) * 31);
        }

        public final String toString() {
            return "Available(route=" + this.route + ", etaDiff=" + this.etaDiff + ", distanceDiff=" + this.distanceDiff + ")";
        }
    }

    /**
     * Use INSTANCE; equality is by type, so a second instance would still equal it.
     */
    final class None implements AlternativeRoute {
        public static final None INSTANCE = new None();

        public final boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            return other instanceof None;
        }

        public final int hashCode() {
            return -1298382544;
        }

        public final String toString() {
            return "None";
        }
    }
}
