// Stand-in for the HERE SDK: receiver of better routes found while driving.
package com.here.sdk.trafficawarenavigation;

import com.here.sdk.routing.Route;
import com.here.sdk.routing.RoutingError;

public interface DynamicRoutingListener {
    void onBetterRouteFound(Route newRoute, int etaDifferenceInSeconds, int distanceDifferenceInMeters);
    void onRoutingError(RoutingError routingError);
}
