package trucker.common.notification.domain;

import trucker.common.notification.model.PushNotification;

/**
 * Shows push notifications in the system tray; NotificationControllerImpl is the implementation.
 */
public interface NotificationController {

    void show(PushNotification notification);
}
