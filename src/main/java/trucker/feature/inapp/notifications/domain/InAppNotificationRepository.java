/*
 * Marker interface for the in-app notification store; it declares no members.
 */
package trucker.feature.inapp.notifications.domain;

public interface InAppNotificationRepository {}
