// Stand-in for the HERE SDK: a new camera target.
package com.here.sdk.core;

public final class GeoCoordinatesUpdate {
    public double latitude;
    public double longitude;
    public Double altitude;

    public GeoCoordinatesUpdate(GeoCoordinates coordinates) {
        latitude = coordinates.latitude;
        longitude = coordinates.longitude;
        altitude = coordinates.altitude;
    }
}
