/*
 * Notification repository that keeps the VoiceAssistant given to its constructor in a final field,
 * set once.
 */
package trucker.feature.voice.data;

import trucker.feature.voice.domain.NotificationRepository;
import trucker.feature.voice.domain.VoiceAssistant;

public final class NotificationRepositoryImpl implements NotificationRepository {
    public final VoiceAssistant voiceAssistant;

    public NotificationRepositoryImpl(VoiceAssistant voiceAssistant) {
        this.voiceAssistant = voiceAssistant;
    }
}
