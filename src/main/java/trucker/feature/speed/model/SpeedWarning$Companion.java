/*
 * Shared warning thresholds in Speed units: zero for At, and the default value used by Over's
 * INSTANCE.
 */
package trucker.feature.speed.model;

import trucker.common.unit.model.Speed;

public final class SpeedWarning$Companion {
    public static final SpeedWarning$Companion INSTANCE = new SpeedWarning$Companion();
    public static final Speed AT_THRESHOLD = new Speed(0.0);
    public static final Speed DEFAULT_OVER_THRESHOLD = new Speed(2.2352);
}
