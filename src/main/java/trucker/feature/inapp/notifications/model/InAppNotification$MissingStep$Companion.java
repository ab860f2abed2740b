/*
 * Empty holder class with no members, state or behaviour.
 */
package trucker.feature.inapp.notifications.model;

public final class InAppNotification$MissingStep$Companion {}
