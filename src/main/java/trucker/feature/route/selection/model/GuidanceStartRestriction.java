/*
 * Seven guidance-start states; declaration order fixes each constant's ordinal.
 */
package trucker.feature.route.selection.model;

public enum GuidanceStartRestriction {

    UNKNOWN,
    FAR_FROM_START,
    NO_PERMISSION,
    NO_BACKGROUND_PERMISSION,
    NO_NOTIFICATION_PERMISSION,
    NO_FIX,
    NONE
}
