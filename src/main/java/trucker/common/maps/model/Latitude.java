/*
 * Wraps a latitude in degrees and rejects values outside -90 to 90 at construction, so every
 * instance holds an in-range value.
 */
package trucker.common.maps.model;

import kotlin.ranges.ClosedFloatingPointRange;
import kotlin.ranges.RangesKt;

public final class Latitude {
    public static final Companion Companion = new Companion();

    public static final class Companion {
    }
    private static final ClosedFloatingPointRange<Double> degreeRange = RangesKt.rangeTo(-90.0d, 90.0d);
    public final double degrees;

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Latitude)) {
            return false;
        }
        // Double.compare makes 0.0 and -0.0 unequal here.
        return Double.compare(this.degrees, ((Latitude) obj).degrees) == 0;
    }

    public int hashCode() {
        return Double.hashCode(this.degrees);
    }

    public String toString() {
        return "Latitude(degrees=" + this.degrees + ")";
    }

    public Latitude(double degrees) {
        this.degrees = degrees;
        // Both ends are inclusive; NaN fails both comparisons and is rejected, as is 90.5.
        if (!(degrees >= -90.0d && degrees <= 90.0d)) {
            throw new IllegalArgumentException(degrees + " should be between -90..90");
        }
    }
}
