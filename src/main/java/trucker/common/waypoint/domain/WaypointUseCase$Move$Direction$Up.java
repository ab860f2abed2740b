/*
 * Singleton for the upward move direction. equals accepts any instance of this class, hashCode is
 * a fixed constant and toString gives "Up", so every instance compares and prints like one enum
 * entry.
 */
package trucker.common.waypoint.domain;

public final class WaypointUseCase$Move$Direction$Up implements WaypointUseCase$Move$Direction {
    public static final WaypointUseCase$Move$Direction$Up INSTANCE;

    static {
        INSTANCE = new WaypointUseCase$Move$Direction$Up();
    }

    @Override
    public final boolean equals(Object o) {
        if(this == o) {
            return true;
        }
        if(o instanceof WaypointUseCase$Move$Direction$Up) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return -687164847;
    }

    @Override
    public final String toString() {
        return "Up";
    }
}
