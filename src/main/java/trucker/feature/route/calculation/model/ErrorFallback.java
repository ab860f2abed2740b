/*
 * Route calculation fallbacks; ConfirmRoute picks analytic labels by their ordinal positions.
 */
package trucker.feature.route.calculation.model;

public enum ErrorFallback {
    NONE,
    NO_INTERNET,
    UNPAVED_ROADS_INCLUDED,
    ROUTE_OPTIONS_IGNORED,
    TRUCK_UNSAFE,
    ROUTE_FOR_CARS
}
