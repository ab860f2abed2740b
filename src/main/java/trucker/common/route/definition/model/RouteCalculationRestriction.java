/*
 * Five restriction states for route calculation; the last, NONE, names no restriction.
 */
package trucker.common.route.definition.model;

public enum RouteCalculationRestriction {
    FAR_FROM_START,
    NO_PERMISSION,
    LOCATION_OFF,
    NO_FIX,
    NONE;
}
