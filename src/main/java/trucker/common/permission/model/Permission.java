/*
 * Kinds of permission that can be requested: location variants and notification.
 */
package trucker.common.permission.model;

public enum Permission {
    LOCATION, COARSE_LOCATION, FINE_LOCATION, BACKGROUND_LOCATION, NOTIFICATION
}
