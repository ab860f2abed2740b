/*
 * Enum with two constants, MANEUVER and WARNING, for classifying notifications.
 */
package trucker.feature.voice.model;

public enum NotificationType {
    MANEUVER,
    WARNING
}
