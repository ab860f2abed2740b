/*
 * Immutable camera tilt angle compared by value, with two shared presets: GUIDANCE at 20.0 and
 * UPRIGHT at 0.0.
 */
package trucker.common.maps.model;

public final class Tilt {
    public static final Companion Companion = new Companion();

    public static final class Companion {
        public Companion() {
        }
    }
    public static final Tilt GUIDANCE = new Tilt(20.0d);
    public static final Tilt UPRIGHT = new Tilt(0.0d);
    public final double angle;

    public Tilt(double angle) {
        this.angle = angle;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Double.compare makes new Tilt(-0.0) unequal to UPRIGHT and lets two NaN angles compare
        // equal.
        return (obj instanceof Tilt) && Double.compare(this.angle, ((Tilt) obj).angle) == 0;
    }

    public final int hashCode() {
        return Double.hashCode(this.angle);
    }

    public final String toString() {
        return "Tilt(angle=" + this.angle + ")";
    }
}
