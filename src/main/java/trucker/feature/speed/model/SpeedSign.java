package trucker.feature.speed.model;

/**
 * SpeedSignConverter handles only Disabled, Enabled$Always and Enabled$Exceeding. Any other
 * implementation fails conversion.
 */
public interface SpeedSign {

final class Disabled implements SpeedSign {
    public static final Disabled INSTANCE = new Disabled();

    @Override
    public boolean equals(Object o) {
        // Equal to any Disabled, so the converter's equals checks match other instances
        // besides INSTANCE.
        if (this == o) {
            return true;
        } else {
            return o instanceof Disabled;
        }
    }

    @Override
    public int hashCode() {
        return -1365188020;
    }

    @Override
    public String toString() {
        return "Disabled";
    }
}

/** A sign that is shown: always or only when exceeding the limit. */
interface Enabled extends SpeedSign {

final class Always implements Enabled {
    public static final Always INSTANCE = new Always();

    /**
     * Equality is by type, so every Always equals INSTANCE. The fixed hash stays
     * consistent with that.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else {
            return o instanceof Always;
        }
    }

    @Override
    public int hashCode() {
        return 566176076;
    }

    @Override
    public String toString() {
        return "Always";
    }
}

final class Exceeding implements Enabled {
    public static final Exceeding INSTANCE = new Exceeding();

    /**
     * Equality is by type, so every Exceeding equals INSTANCE. The fixed hash
     * stays consistent with that.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else {
            return o instanceof Exceeding;
        }
    }

    @Override
    public int hashCode() {
        return 939412305;
    }

    @Override
    public String toString() {
        return "Exceeding";
    }
}
}
}
