package trucker.feature.voice.domain;

import com.here.sdk.navigation.EventText;

/**
 * Speaks the navigator's text notifications.
 */
public interface NotificationRepository {

    void notify(EventText eventText);
}
