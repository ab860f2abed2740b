/*
 * Singleton for the downward move direction. equals accepts any instance of this class, hashCode
 * is a fixed constant and toString gives "Down", so every instance compares and prints like one
 * enum entry.
 */
package trucker.common.waypoint.domain;

public final class WaypointUseCase$Move$Direction$Down implements WaypointUseCase$Move$Direction {
    public static final WaypointUseCase$Move$Direction$Down INSTANCE;

    static {
        INSTANCE = new WaypointUseCase$Move$Direction$Down();
    }

    @Override
    public final boolean equals(Object o) {
        if(this == o) {
            return true;
        }
        if(o instanceof WaypointUseCase$Move$Direction$Down) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return 1059042008;
    }

    @Override
    public final String toString() {
        return "Down";
    }
}
