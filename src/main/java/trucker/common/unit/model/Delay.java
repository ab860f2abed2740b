/*
 * Wraps a Duration as a value type. Two delays are equal, and hash alike, exactly when their
 * durations are equal, and the string form prints the duration inside "Delay(...)".
 */
package trucker.common.unit.model;

import org.threeten.bp.Duration;

public final class Delay {
    public final Duration duration;

    public Delay(Duration duration) {
        this.duration = duration;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Delay)) {
            return false;
        }
        Delay delay = (Delay) other;
        return duration.equals(delay.duration);
    }

    @Override
    public final int hashCode() {
        return duration.hashCode();
    }

    @Override
    public final String toString() {
        return "Delay(duration=" + duration + ")";
    }
}
