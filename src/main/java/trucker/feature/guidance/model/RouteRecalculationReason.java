/*
 * Reasons a route can be recalculated, carried by GuidanceRouteRecalculatedEvent.
 */
package trucker.feature.guidance.model;

public enum RouteRecalculationReason {
    SELECTED,
    FALLBACK,
    DEVIATION,
}
