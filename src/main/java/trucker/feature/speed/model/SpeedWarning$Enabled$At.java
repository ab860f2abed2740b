/*
 * Enabled warning variant that holds a threshold. Its INSTANCE is built on AT_THRESHOLD, which is
 * zero.
 */
package trucker.feature.speed.model;

import trucker.common.unit.model.Speed;

public final class SpeedWarning$Enabled$At extends SpeedWarning$Enabled {
    public static final SpeedWarning$Enabled$At INSTANCE;

    static {
        INSTANCE = new SpeedWarning$Enabled$At(SpeedWarning$Companion.AT_THRESHOLD);
    }

    public SpeedWarning$Enabled$At(Speed threshold) {
        super(threshold);
    }

    /**
     * Only the class is compared, not the threshold, so new At(new Speed(5.0)) equals INSTANCE and
     * has the same hash.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else {
            return o instanceof SpeedWarning$Enabled$At;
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
