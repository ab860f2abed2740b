// Stand-in for the HERE SDK: speed and interval of the location simulator.
package com.here.sdk.navigation;

import com.here.time.Duration;

public final class LocationSimulatorOptions {
    public double speedFactor = 1.0;
    public Duration notificationInterval = Duration.ofSeconds(1);
}
