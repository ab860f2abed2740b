// Stand-in for the HERE SDK: watches a route for faster alternatives while driving. Better routes
// come from traffic, which the stand-in does not have, so it only keeps the watched route and its
// listener between start() and stop() and never reports a better route.
package com.here.sdk.trafficawarenavigation;

import com.here.sdk.routing.Route;

public final class DynamicRoutingEngine {
    private final DynamicRoutingEngineOptions options;
    private Route route;
    private DynamicRoutingListener listener;

    public DynamicRoutingEngine(DynamicRoutingEngineOptions options) { this.options = options; }

    public void start(Route route, DynamicRoutingListener listener) {
        this.route = route;
        this.listener = listener;
    }

    public void stop() {
        route = null;
        listener = null;
    }
}
