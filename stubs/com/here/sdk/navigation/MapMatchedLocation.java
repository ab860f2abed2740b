// Stand-in for the HERE SDK: a location with its match on the route.
package com.here.sdk.navigation;

import com.here.sdk.core.Location;

public final class MapMatchedLocation {
    public final Location originalLocation;
    public final Location mapMatchedLocation;
    MapMatchedLocation(Location originalLocation, Location mapMatchedLocation) { this.originalLocation = originalLocation; this.mapMatchedLocation = mapMatchedLocation; }
}
