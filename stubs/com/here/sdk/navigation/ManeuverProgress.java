// Stand-in for the HERE SDK: remaining distance and time to a maneuver.
package com.here.sdk.navigation;

import java.time.Duration;

public final class ManeuverProgress {
    public final int maneuverIndex;
    public final int remainingDistanceInMeters;
    public final Duration remainingDuration;
    ManeuverProgress(int maneuverIndex, int remainingDistanceInMeters, Duration remainingDuration) { this.maneuverIndex = maneuverIndex; this.remainingDistanceInMeters = remainingDistanceInMeters; this.remainingDuration = remainingDuration; }
}
