// Stand-in for the HERE SDK: a latitude/longitude rectangle.
package com.here.sdk.core;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class GeoBox {
    private static final double METERS_PER_DEGREE = Math.PI * GeoMath.EARTH_RADIUS / 180;

    public GeoCoordinates southWestCorner;
    public GeoCoordinates northEastCorner;

    public GeoBox(GeoCoordinates southWestCorner, GeoCoordinates northEastCorner) {
        this.southWestCorner = southWestCorner;
        this.northEastCorner = northEastCorner;
    }

    /** Smallest box holding all points, or null for no points. */
    public static GeoBox containing(List<GeoCoordinates> points) {
        if (points == null || points.isEmpty()) return null;
        double s = 90, w = 180, n = -90, e = -180;
        for (GeoCoordinates p : points) {
            s = Math.min(s, p.latitude); n = Math.max(n, p.latitude);
            w = Math.min(w, p.longitude); e = Math.max(e, p.longitude);
        }
        return new GeoBox(new GeoCoordinates(s, w), new GeoCoordinates(n, e));
    }

    /** Smallest box holding all boxes, or null for none. */
    public static GeoBox envelopeGeoBoxes(List<GeoBox> boxes) {
        List<GeoCoordinates> corners = new ArrayList<>();
        for (GeoBox b : boxes) { corners.add(b.southWestCorner); corners.add(b.northEastCorner); }
        return containing(corners);
    }

    /** The box grown by the given margins in meters. */
    public GeoBox expandedBy(double northMeters, double eastMeters, double southMeters, double westMeters) {
        double midLat = (southWestCorner.latitude + northEastCorner.latitude) / 2;
        double lonScale = METERS_PER_DEGREE * Math.max(0.01, Math.cos(Math.toRadians(midLat)));
        return new GeoBox(
                new GeoCoordinates(Math.max(-90, southWestCorner.latitude - southMeters / METERS_PER_DEGREE), Math.max(-180, southWestCorner.longitude - westMeters / lonScale)),
                new GeoCoordinates(Math.min(90, northEastCorner.latitude + northMeters / METERS_PER_DEGREE), Math.min(180, northEastCorner.longitude + eastMeters / lonScale)));
    }

    public boolean contains(GeoCoordinates p) {
        return p.latitude >= southWestCorner.latitude && p.latitude <= northEastCorner.latitude
                && p.longitude >= southWestCorner.longitude && p.longitude <= northEastCorner.longitude;
    }

    public boolean contains(GeoBox box) { return contains(box.southWestCorner) && contains(box.northEastCorner); }

    @Override
    public boolean equals(Object o) {
        return o instanceof GeoBox && ((GeoBox) o).southWestCorner.equals(southWestCorner) && ((GeoBox) o).northEastCorner.equals(northEastCorner);
    }

    @Override
    public int hashCode() { return Objects.hash(southWestCorner, northEastCorner); }

    @Override
    public String toString() { return "GeoBox(" + southWestCorner + ", " + northEastCorner + ")"; }
}
