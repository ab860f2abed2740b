// Stand-in for the HERE SDK: all options of a route request.
package com.here.sdk.routing;

import com.here.sdk.transport.TransportSpecification;

public final class RoutingOptions {
    public RouteOptions routeOptions = new RouteOptions();
    public TransportSpecification transportSpecification = new TransportSpecification();
    public AvoidanceOptions avoidanceOptions = new AvoidanceOptions();
}
