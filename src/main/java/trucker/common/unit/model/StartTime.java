package trucker.common.unit.model;

import org.threeten.bp.Instant;

/**
 * The moment a route was calculated or switched to; equal when the instants are equal.
 */
public final class StartTime {
    public final Instant value;

    public StartTime(Instant value) {
        this.value = value;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof StartTime)) {
            return false;
        }
        return value.equals(((StartTime) other).value);
    }

    @Override
    public final int hashCode() {
        return value.hashCode();
    }

    @Override
    public final String toString() {
        return "StartTime(value=" + value + ")";
    }
}
