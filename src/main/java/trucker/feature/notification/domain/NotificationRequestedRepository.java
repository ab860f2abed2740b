package trucker.feature.notification.domain;

/**
 * Marker interface with no methods; the implementation's fields are not reachable through it.
 */
public interface NotificationRequestedRepository {
}
