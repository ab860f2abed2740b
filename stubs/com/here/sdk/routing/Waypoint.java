// Stand-in for the HERE SDK: a stop of a route.
package com.here.sdk.routing;

import com.here.sdk.core.GeoCoordinates;

public final class Waypoint {
    public GeoCoordinates coordinates;
    public Waypoint(GeoCoordinates coordinates) { this.coordinates = coordinates; }
}
