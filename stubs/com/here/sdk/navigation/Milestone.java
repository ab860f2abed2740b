// Stand-in for the HERE SDK: a waypoint of the route as a milestone.
package com.here.sdk.navigation;

import com.here.sdk.core.GeoCoordinates;

public final class Milestone {
    public final Integer waypointIndex;
    public final int sectionIndex;
    public final GeoCoordinates originalCoordinates;
    Milestone(Integer waypointIndex, int sectionIndex, GeoCoordinates originalCoordinates) { this.waypointIndex = waypointIndex; this.sectionIndex = sectionIndex; this.originalCoordinates = originalCoordinates; }
}
