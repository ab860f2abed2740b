/*
 * Lookup table that turns TextNotificationType constants into case numbers 1 to 4 for a switch,
 * indexed by each constant's ordinal.
 */
package trucker.feature.voice.data;

import com.here.sdk.navigation.TextNotificationType;

public abstract class NotificationRepositoryImpl$WhenMappings {
    public static final int[] $EnumSwitchMapping$0;

    static {
        // Sized from the enum at runtime; any constant not listed below keeps the value 0.
        int[] mapping = new int[TextNotificationType.values().length];
        // Each entry gets its own try, so a constant absent at runtime, which throws
        // NoSuchFieldError, leaves only its own slot at 0.
        try {
            mapping[TextNotificationType.SAFETY_CAMERA_WARNING.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            mapping[TextNotificationType.TRAFFIC_MERGE_WARNING.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            mapping[TextNotificationType.LANE_DECREASE_WARNING.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            mapping[TextNotificationType.MANEUVER.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {
        }
        $EnumSwitchMapping$0 = mapping;
    }
}
