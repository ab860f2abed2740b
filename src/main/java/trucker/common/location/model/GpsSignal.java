/*
 * Signal states for GPS; NOT_SPECIFIED serves as the repository's initial value.
 */
package trucker.common.location.model;

public enum GpsSignal {
    ACTIVE,
    LOST,
    NOT_SPECIFIED;
}
