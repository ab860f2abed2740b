// Stand-in for the HERE SDK: online route calculation (see RouteCalculator for how routes are made);
// like the online service it answers OFFLINE while Android reports no connected network.
package com.here.sdk.routing;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import com.here.sdk.core.engine.SDKNativeEngine;
import com.here.sdk.core.threading.TaskHandle;
import java.util.List;

public final class RoutingEngine {
    public RoutingEngine() {}

    public TaskHandle calculateRoute(List<Waypoint> waypoints, RoutingOptions routingOptions, CalculateRouteCallback callback) {
        if (!connected()) {
            callback.onRouteCalculated(RoutingError.OFFLINE, null);
            return new TaskHandle();
        }
        return RouteCalculator.calculate(waypoints, routingOptions, callback);
    }

    private static boolean connected() {
        SDKNativeEngine engine = SDKNativeEngine.getSharedInstance();
        if (engine == null || engine.getContext() == null) return true;
        NetworkInfo network = ((ConnectivityManager) engine.getContext().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    public TaskHandle returnToRoute(Route route, Waypoint startingPoint, int lastTraveledSectionIndex,
                                    int traveledDistanceOnLastSectionInMeters, CalculateRouteCallback callback) {
        return RouteCalculator.returnToRoute(route, startingPoint, lastTraveledSectionIndex, callback);
    }

    /** Traffic on the rest of the route; the stand-in has no traffic feed, so no delay is added. */
    public TaskHandle calculateTrafficOnRoute(Route route, int lastTraveledSectionIndex, int traveledDistanceOnLastSectionInMeters,
                                              CalculateTrafficOnRouteCallback callback) {
        if (route == null || lastTraveledSectionIndex < 0 || lastTraveledSectionIndex >= route.getSections().size()) {
            callback.onTrafficOnRouteCalculated(RoutingError.INVALID_PARAMETER, null);
        } else {
            callback.onTrafficOnRouteCalculated(null, new TrafficOnRoute(route.getTrafficDelay()));
        }
        return new TaskHandle();
    }
}
