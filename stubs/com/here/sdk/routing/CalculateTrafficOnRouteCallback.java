// Stand-in for the HERE SDK: result of a traffic-on-route request.
package com.here.sdk.routing;

public interface CalculateTrafficOnRouteCallback {
    void onTrafficOnRouteCalculated(RoutingError routingError, TrafficOnRoute trafficOnRoute);
}
