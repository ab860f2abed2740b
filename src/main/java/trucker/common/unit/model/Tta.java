/*
 * Holds a time to arrival that can never be negative: the constructor rejects negative durations.
 * Instances compare, equal and hash by their duration alone, so sorting a list of them puts the
 * soonest arrival first.
 */
package trucker.common.unit.model;

import org.threeten.bp.Duration;

/** Represents the time left before arrival. */
public final class Tta implements Comparable<Tta> {
    public final Duration duration;

    public Tta(Duration duration) {
        this.duration = duration;
        // Zero passes, so an arrival happening right now is valid; a duration of PT-1S throws
        // IllegalArgumentException and no instance is returned to the caller.
        if (duration.compareTo(Duration.ZERO) < 0) {
            throw new IllegalArgumentException(duration + " should be greater than or equal to 0");
        }
    }

    @Override
    public final int compareTo(Tta other) {
        return duration.compareTo(other.duration);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Tta)) {
            return false;
        }
        Tta tta = (Tta) other;
        return duration.equals(tta.duration);
    }

    @Override
    public final int hashCode() {
        return duration.hashCode();
    }

    @Override
    public final String toString() {
        return "Tta(duration=" + duration + ")";
    }
}
