/*
 * Models the speed warning setting as a set of variants: Disabled, which has no threshold, or an
 * Enabled subclass that carries a threshold speed. At and Over each keep a shared INSTANCE built
 * from the Companion constants. SpeedSignConverter maps variants to and from stored strings by
 * class alone, so a non-default threshold is not persisted. Every variant's equality is decided by
 * its class.
 */
package trucker.feature.speed.model;
import trucker.common.unit.model.Speed;


public interface SpeedWarning {
    /**
     * Interface fields are implicitly static and final, so SpeedWarning.Companion also reads as
     * the singleton.
     */
    Companion Companion = SpeedWarning.Companion.INSTANCE;

final class Companion {
    public static final Companion INSTANCE = new Companion();
    public static final Speed AT_THRESHOLD = new Speed(0.0);
    public static final Speed DEFAULT_OVER_THRESHOLD = new Speed(2.2352);
}

final class Disabled implements SpeedWarning {
    public static final Disabled INSTANCE = new Disabled();

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else {
            return o instanceof Disabled;
        }
    }

    @Override
    public int hashCode() {
        return 774352303;
    }

    @Override
    public String toString() {
        return "Disabled";
    }
}

/**
 * The threshold is final, so a variant cannot change after construction. The nested At and Over
 * extend this class.
 */
abstract class Enabled implements SpeedWarning {
    public final Speed threshold;

    public Enabled(Speed threshold) {
        this.threshold = threshold;
    }

public static final class At extends Enabled {
    public static final At INSTANCE;

    static {
        INSTANCE = new At(Companion.AT_THRESHOLD);
    }

    public At(Speed threshold) {
        super(threshold);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else {
            return o instanceof At;
        }
    }

    @Override
    public int hashCode() {
        return 340805779;
    }

    @Override
    public String toString() {
        return "At";
    }
}

public static final class Over extends Enabled {
    public static final Over INSTANCE;

    static {
        INSTANCE = new Over(Companion.DEFAULT_OVER_THRESHOLD);
    }

    public Over(Speed threshold) {
        super(threshold);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else {
            return o instanceof Over;
        }
    }

    @Override
    public int hashCode() {
        return 1097261364;
    }

    @Override
    public String toString() {
        return "Over";
    }
}
}
}
