/*
 * Converts a whole-number speed given in the current unit system into a Speed in meters per
 * second.
 */
package trucker.common.unit.presentation;

import trucker.common.unit.model.Speed;
import trucker.common.unit.model.UnitSystem;

/** Parses speed into SI meters per second. */
public final class SpeedParser {
    /**
     * Must be assigned before parse is called; a null value makes the switch throw
     * NullPointerException.
     */
    public UnitSystem unitSystem;

    public final Speed parse(int value) {
        switch (unitSystem) {
            case IMPERIAL:
                // 2.2369363 mph is one meter per second, so 60 mph becomes about 26.82 m/s.
                return new Speed(value / 2.2369363);
            case METRIC:
                // 3.6 km/h is one meter per second, so 90 km/h becomes 25 m/s.
                return new Speed(value / 3.6);
            default:
                throw new IllegalStateException();
        }
    }
}
