/*
 * Value type for an alternative route that can be offered, holding the route with its ETA and
 * distance differences. Equality compares all three fields, and hashing combines them with factor
 * 31.
 */
package trucker.common.guidance.model;

import org.threeten.bp.Duration;

import trucker.common.route.model.Route;
import trucker.common.unit.model.Distance;

public final class AlternativeRoute$Available implements AlternativeRoute {
    public final Route route;
    public final Duration etaDiff;
    public final Distance distanceDiff;

    public AlternativeRoute$Available(Route route, Duration etaDiff, Distance distanceDiff) {
        this.route = route;
        this.etaDiff = etaDiff;
        this.distanceDiff = distanceDiff;
    }

    public final boolean equals(Object other) {
        if (this != other) {
            if (other instanceof AlternativeRoute$Available) {
                AlternativeRoute$Available other2 = (AlternativeRoute$Available) other;
                return this.route.equals(other2.route) && this.etaDiff.equals(other2.etaDiff) && this.distanceDiff.equals(other2.distanceDiff);
            }
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // With route hash 1, etaDiff hash 2 and 3 meters, the result is (2 + 1 * 31) * 31 + 3 =
        // 1026. Only the meters of distanceDiff enter the hash.
        return Integer.hashCode(this.distanceDiff.meters) + ((this.etaDiff.hashCode() + (this.route.hashCode() * 31)) * 31);
    }

    public final String toString() {
        return "Available(route=" + this.route + ", etaDiff=" + this.etaDiff + ", distanceDiff=" + this.distanceDiff + ")";
    }
}
