/*
 * Analytic event that carries the route in use after a recalculation and the reason for the
 * recalculation, with value equality over both fields.
 */
package trucker.feature.guidance.model;

import trucker.common.analytic.model.AnalyticEvent;
import trucker.common.route.model.Route;

public final class GuidanceRouteRecalculatedEvent implements AnalyticEvent {
    public final Route route;
    public final RouteRecalculationReason reason;

    public GuidanceRouteRecalculatedEvent(final Route route, final RouteRecalculationReason reason) {
        this.route = route;
        this.reason = reason;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;

        if (other instanceof GuidanceRouteRecalculatedEvent) {
            var event = (GuidanceRouteRecalculatedEvent) other;
            // The route is compared with equals and the reason by reference, which is enough for
            // enum constants. A null route throws NullPointerException here.
            return route.equals(event.route) && reason == event.reason;
        }

        return false;
    }

    @Override
    public final int hashCode() {
        int result = route.hashCode();
        // Uses the usual 31 multiplier. A route hash of 7 and a reason hash of 3 give 31 * 7 + 3 =
        // 220.
        result = 31 * result + reason.hashCode();
        return result;
    }

    @Override
    public final String toString() {
        return "GuidanceRouteRecalculatedEvent(route=" + route + ", reason=" + reason + ")";
    }
}
