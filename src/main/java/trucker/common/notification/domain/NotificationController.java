package trucker.common.notification.domain;

/**
 * Declares no members; NotificationControllerImpl is the implementation shown.
 */
public interface NotificationController {
}
