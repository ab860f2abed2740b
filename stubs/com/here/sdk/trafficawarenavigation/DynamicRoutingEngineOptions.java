// Stand-in for the HERE SDK: thresholds and poll interval of dynamic routing.
package com.here.sdk.trafficawarenavigation;

import com.here.time.Duration;

public final class DynamicRoutingEngineOptions {
    public Duration minTimeDifference = Duration.ofMinutes(1);
    public double minTimeDifferencePercentage = 0.1;
    public Duration pollInterval = Duration.ofMinutes(10);
}
