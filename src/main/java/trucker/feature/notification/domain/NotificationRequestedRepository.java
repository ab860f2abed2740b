package trucker.feature.notification.domain;

import trucker.library.depot.data.Depot;

/**
 * Whether the notification permission has been asked for.
 */
public interface NotificationRequestedRepository extends Depot<Boolean> {
}
