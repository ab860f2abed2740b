// Stand-in for the HERE SDK: remaining distance and time to the end of a section.
package com.here.sdk.navigation;

import java.time.Duration;

public final class SectionProgress {
    public final int remainingDistanceInMeters;
    public final Duration remainingDuration;
    public final Duration trafficDelay;
    SectionProgress(int remainingDistanceInMeters, Duration remainingDuration) { this.remainingDistanceInMeters = remainingDistanceInMeters; this.remainingDuration = remainingDuration; this.trafficDelay = Duration.ZERO; }
}
