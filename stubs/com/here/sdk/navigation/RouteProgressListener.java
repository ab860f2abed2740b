// Stand-in for the HERE SDK: progress along the route.
package com.here.sdk.navigation;

public interface RouteProgressListener {
    void onRouteProgressUpdated(RouteProgress routeProgress);
}
