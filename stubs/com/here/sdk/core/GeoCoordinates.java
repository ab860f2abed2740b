// Stand-in for the HERE SDK: a WGS84 position with optional altitude.
package com.here.sdk.core;

import java.util.Objects;

public final class GeoCoordinates {
    public double latitude;
    public double longitude;
    public Double altitude;

    public GeoCoordinates(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public GeoCoordinates(double latitude, double longitude, double altitude) {
        this(latitude, longitude);
        this.altitude = altitude;
    }

    /** Great-circle distance in meters. */
    public double distanceTo(GeoCoordinates other) { return GeoMath.distance(this, other); }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof GeoCoordinates)) return false;
        GeoCoordinates g = (GeoCoordinates) o;
        return g.latitude == latitude && g.longitude == longitude && Objects.equals(g.altitude, altitude);
    }

    @Override
    public int hashCode() { return Objects.hash(latitude, longitude, altitude); }

    @Override
    public String toString() { return "GeoCoordinates(" + latitude + ", " + longitude + (altitude == null ? "" : ", " + altitude) + ")"; }
}
