/*
 * Notification repository that keeps the VoiceAssistant given to its constructor in a final field,
 * set once.
 */
package trucker.feature.voice.data;

import com.here.sdk.navigation.EventText;
import trucker.feature.voice.model.NotificationType;

import com.here.sdk.navigation.TextNotificationType;
import trucker.feature.voice.domain.NotificationRepository;
import trucker.feature.voice.domain.VoiceAssistant;

public final class NotificationRepositoryImpl implements NotificationRepository {
    public final VoiceAssistant voiceAssistant;

    public NotificationRepositoryImpl(VoiceAssistant voiceAssistant) {
        this.voiceAssistant = voiceAssistant;
    }

    /** Warnings about cameras, merging traffic and lanes ending speak as warnings, the rest as maneuvers. */
    @Override
    public void notify(EventText eventText) {
        NotificationType type;
        switch (WhenMappings.$EnumSwitchMapping$0[eventText.type.ordinal()]) {
            case 1:
            case 2:
            case 3:
                type = NotificationType.WARNING;
                break;
            default:
                type = NotificationType.MANEUVER;
                break;
        }
        voiceAssistant.speak(eventText.text, type);
    }

    /*
     * Lookup table that turns TextNotificationType constants into case numbers 1 to 4 for a switch,
     * indexed by each constant's ordinal.
     */
    public static abstract class WhenMappings {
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
}
