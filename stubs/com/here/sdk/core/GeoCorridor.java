// Stand-in for the HERE SDK: a band of given half width around a polyline (search along a route).
package com.here.sdk.core;

import java.util.ArrayList;
import java.util.List;

public final class GeoCorridor {
    public List<GeoCoordinates> polyline;
    public int halfWidthInMeters;

    public GeoCorridor(List<GeoCoordinates> polyline, int halfWidthInMeters) {
        this.polyline = new ArrayList<>(polyline);
        this.halfWidthInMeters = halfWidthInMeters;
    }
}
