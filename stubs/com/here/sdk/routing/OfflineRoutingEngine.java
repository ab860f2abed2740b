// Stand-in for the HERE SDK: route calculation on the device (same calculation as RoutingEngine).
package com.here.sdk.routing;

import com.here.sdk.core.threading.TaskHandle;
import java.util.List;

public final class OfflineRoutingEngine {
    public OfflineRoutingEngine() {}

    public TaskHandle calculateRoute(List<Waypoint> waypoints, RoutingOptions routingOptions, CalculateRouteCallback callback) {
        return RouteCalculator.calculate(waypoints, routingOptions, callback);
    }

    public TaskHandle returnToRoute(Route route, Waypoint startingPoint, int lastTraveledSectionIndex,
                                    int traveledDistanceOnLastSectionInMeters, CalculateRouteCallback callback) {
        // The traveled distance on the last section is dropped and has no effect here; the HERE
        // SDK uses it to place the start.
        return RouteCalculator.returnToRoute(route, startingPoint, lastTraveledSectionIndex, callback);
    }
}
