package trucker.feature.notification.domain;

/**
 * Where the use cases of this feature lead; Navigation implements it.
 */
public interface NotificationNavigation {

    void goToDiscover();
}
