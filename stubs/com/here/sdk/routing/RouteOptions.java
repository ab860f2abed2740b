// Stand-in for the HERE SDK: route calculation options.
package com.here.sdk.routing;

import java.util.Date;

public final class RouteOptions {
    public int alternatives;
    public Date departureTime;
    public OptimizationMode optimizationMode = OptimizationMode.FASTEST;
    public Double speedCapInMetersPerSecond;
    public boolean enableRouteHandle;
}
