// Stand-in for the HERE SDK: departure or arrival place of a section.
package com.here.sdk.routing;

import com.here.sdk.core.GeoCoordinates;

public final class RoutePlace {
    public Integer waypointIndex;
    public GeoCoordinates originalCoordinates;
    public GeoCoordinates mapMatchedCoordinates;
    RoutePlace(Integer waypointIndex, GeoCoordinates coordinates) { this.waypointIndex = waypointIndex; this.originalCoordinates = coordinates; this.mapMatchedCoordinates = coordinates; }
}
