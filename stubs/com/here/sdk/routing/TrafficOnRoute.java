// Stand-in for the HERE SDK: traffic along a route (the stand-in has no traffic feed, so the delay is what the route carries).
package com.here.sdk.routing;

import java.time.Duration;

public final class TrafficOnRoute {
    public final Duration trafficDelay;
    TrafficOnRoute(Duration trafficDelay) { this.trafficDelay = trafficDelay; }
}
