/*
 * Value type pairing the distance and time left on a route. Two instances are equal when both
 * fields are equal. The hash mixes the distance's meters with the duration's hash.
 */
package trucker.common.guidance.model;

import org.threeten.bp.Duration;

import trucker.common.unit.model.Distance;

public final class Remaining {
    public final Distance distance;
    public final Duration duration;

    public Remaining(Distance distance, Duration duration) {
        this.distance = distance;
        this.duration = duration;
    }

    public final boolean equals(Object other) {
        if (this != other) {
            if (other instanceof Remaining) {
                Remaining other2 = (Remaining) other;
                return this.distance.equals(other2.distance) && this.duration.equals(other2.duration);
            }
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // For 1000 meters and a duration hash of 7, this gives 7 + 1000 * 31 = 31007.
        return this.duration.hashCode() + (Integer.hashCode(this.distance.getMeters()) * 31);
    }

    public final String toString() {
        return "Remaining(distance=" + this.distance + ", duration=" + this.duration + ")";
    }
}
