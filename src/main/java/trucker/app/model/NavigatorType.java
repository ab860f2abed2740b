/*
 * Four navigator kinds, one of which each Destination carries.
 */
package trucker.app.model;

public enum NavigatorType {
    ACTIVITY,
    FRAGMENT,
    DIALOG,
    UNDEFINED;
}
