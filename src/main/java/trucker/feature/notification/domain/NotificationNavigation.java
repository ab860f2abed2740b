package trucker.feature.notification.domain;

/**
 * Marker interface with no methods; callers can only pass it around.
 */
public interface NotificationNavigation {
}
