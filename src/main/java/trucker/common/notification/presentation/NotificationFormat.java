package trucker.common.notification.presentation;

/**
 * Has no state, so any instance is interchangeable with another.
 */
public final class NotificationFormat {

    public NotificationFormat() {
    }
}
