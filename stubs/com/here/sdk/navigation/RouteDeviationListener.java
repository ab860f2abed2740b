// Stand-in for the HERE SDK: vehicle left the route.
package com.here.sdk.navigation;

public interface RouteDeviationListener {
    void onRouteDeviation(RouteDeviation routeDeviation);
}
