/*
 * Enabled warning variant whose shared INSTANCE takes DEFAULT_OVER_THRESHOLD (2.2352) from the
 * companion.
 */
package trucker.feature.speed.model;

import trucker.common.unit.model.Speed;

public final class SpeedWarning$Enabled$Over extends SpeedWarning$Enabled {
    public static final SpeedWarning$Enabled$Over INSTANCE;

    static {
        INSTANCE = new SpeedWarning$Enabled$Over(SpeedWarning$Companion.DEFAULT_OVER_THRESHOLD);
    }

    public SpeedWarning$Enabled$Over(Speed threshold) {
        super(threshold);
    }

    /**
     * The threshold plays no part in equality. Over(Speed(1.0)) and INSTANCE are equal, so maps
     * and sets treat them as one key.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else {
            return o instanceof SpeedWarning$Enabled$Over;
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
