// Stand-in for the HERE SDK: how far the vehicle has left the route.
package com.here.sdk.navigation;

public final class RouteDeviation {
    public final MapMatchedLocation currentLocation;
    public final MapMatchedLocation lastLocationOnRoute;
    public final int lastTraveledSectionIndex;
    public final int traveledDistanceOnLastSectionInMeters;
    public final double distanceFromRouteInMeters;
    RouteDeviation(MapMatchedLocation currentLocation, MapMatchedLocation lastLocationOnRoute, int lastTraveledSectionIndex, int traveledDistanceOnLastSectionInMeters, double distanceFromRouteInMeters) { this.currentLocation = currentLocation; this.lastLocationOnRoute = lastLocationOnRoute; this.lastTraveledSectionIndex = lastTraveledSectionIndex; this.traveledDistanceOnLastSectionInMeters = traveledDistanceOnLastSectionInMeters; this.distanceFromRouteInMeters = distanceFromRouteInMeters; }
}
