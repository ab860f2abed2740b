/*
 * Wraps a speed value and orders, equates and hashes it by Double.compare, so ordering and
 * equality agree.
 */
package trucker.common.unit.model;

/**
 * A speed in metres per second; two speeds are equal when their values are.
 */
public final class Speed implements Comparable<Speed> {
    public final double value;

    public Speed(double value) {
        this.value = value;
    }

    @Override
    public final int compareTo(Speed other) {
        return Double.compare(value, other.value);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Speed)) {
            return false;
        }
        // Double.compare treats NaN as equal to NaN and ranks 0.0 above -0.0, unlike ==, which
        // keeps equals consistent with compareTo. Double.hashCode likewise tells 0.0 and -0.0
        // apart.
        return Double.compare(value, ((Speed) other).value) == 0;
    }

    @Override
    public final int hashCode() {
        return Double.hashCode(value);
    }

    @Override
    public final String toString() {
        return "Speed(value=" + value + ")";
    }
}
