// Stand-in for the HERE SDK: shared geodesy of the stand-in (not an SDK type): great-circle
// distance, bearing and interpolation, and matching a point onto a polyline.
package com.here.sdk.core;

import java.util.List;

public final class GeoMath {
    public static final double EARTH_RADIUS = 6371008.8;

    private GeoMath() {}

    public static double distance(GeoCoordinates a, GeoCoordinates b) {
        double p1 = Math.toRadians(a.latitude), p2 = Math.toRadians(b.latitude);
        double dp = p2 - p1, dl = Math.toRadians(b.longitude - a.longitude);
        double h = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 2 * EARTH_RADIUS * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    /** Initial bearing from a to b, degrees clockwise from north in [0, 360). */
    public static double bearing(GeoCoordinates a, GeoCoordinates b) {
        double p1 = Math.toRadians(a.latitude), p2 = Math.toRadians(b.latitude), dl = Math.toRadians(b.longitude - a.longitude);
        double y = Math.sin(dl) * Math.cos(p2), x = Math.cos(p1) * Math.sin(p2) - Math.sin(p1) * Math.cos(p2) * Math.cos(dl);
        return (Math.toDegrees(Math.atan2(y, x)) + 360) % 360;
    }

    /** Point at fraction f of the great circle from a to b. */
    public static GeoCoordinates interpolate(GeoCoordinates a, GeoCoordinates b, double f) {
        double d = distance(a, b) / EARTH_RADIUS;
        if (d < 1e-12) return new GeoCoordinates(a.latitude, a.longitude);
        double p1 = Math.toRadians(a.latitude), l1 = Math.toRadians(a.longitude), p2 = Math.toRadians(b.latitude), l2 = Math.toRadians(b.longitude);
        double s = Math.sin(d), ka = Math.sin((1 - f) * d) / s, kb = Math.sin(f * d) / s;
        double x = ka * Math.cos(p1) * Math.cos(l1) + kb * Math.cos(p2) * Math.cos(l2);
        double y = ka * Math.cos(p1) * Math.sin(l1) + kb * Math.cos(p2) * Math.sin(l2);
        double z = ka * Math.sin(p1) + kb * Math.sin(p2);
        return new GeoCoordinates(Math.toDegrees(Math.atan2(z, Math.hypot(x, y))), Math.toDegrees(Math.atan2(y, x)));
    }

    /** Point at the given distance and bearing from start. */
    public static GeoCoordinates destination(GeoCoordinates start, double bearingDegrees, double meters) {
        double d = meters / EARTH_RADIUS, t = Math.toRadians(bearingDegrees);
        double p1 = Math.toRadians(start.latitude), l1 = Math.toRadians(start.longitude);
        double p2 = Math.asin(Math.sin(p1) * Math.cos(d) + Math.cos(p1) * Math.sin(d) * Math.cos(t));
        double l2 = l1 + Math.atan2(Math.sin(t) * Math.sin(d) * Math.cos(p1), Math.cos(d) - Math.sin(p1) * Math.sin(p2));
        return new GeoCoordinates(Math.toDegrees(p2), (Math.toDegrees(l2) + 540) % 360 - 180);
    }

    /** Running length in meters at each vertex of a polyline. */
    public static double[] cumulative(List<GeoCoordinates> line) {
        double[] cum = new double[line.size()];
        for (int i = 1; i < cum.length; i++) cum[i] = cum[i - 1] + distance(line.get(i - 1), line.get(i));
        return cum;
    }

    /**
     * Matches p onto the polyline: {distance along the line to the matched point, distance from
     * p to the line, index of the matched segment}. Segments are projected in a local plane
     * around their start, so they should be short (the routing stand-in keeps them under ~2 km).
     */
    public static double[] match(List<GeoCoordinates> line, double[] cum, GeoCoordinates p) {
        double[] best = {0, Double.MAX_VALUE, 0};
        if (line.size() == 1) { best[1] = distance(line.get(0), p); return best; }
        for (int i = 0; i + 1 < line.size(); i++) {
            GeoCoordinates a = line.get(i), b = line.get(i + 1);
            double k = Math.cos(Math.toRadians(a.latitude));
            double bx = (b.longitude - a.longitude) * k, by = b.latitude - a.latitude;
            double px = (p.longitude - a.longitude) * k, py = p.latitude - a.latitude;
            double len2 = bx * bx + by * by;
            double t = len2 == 0 ? 0 : Math.max(0, Math.min(1, (px * bx + py * by) / len2));
            double off = distance(p, new GeoCoordinates(a.latitude + t * (b.latitude - a.latitude), a.longitude + t * (b.longitude - a.longitude)));
            if (off < best[1]) { best[0] = cum[i] + t * (cum[i + 1] - cum[i]); best[1] = off; best[2] = i; }
        }
        return best;
    }

    /** Point at the given distance along the polyline (clamped to its ends). */
    public static GeoCoordinates pointAt(List<GeoCoordinates> line, double[] cum, double along) {
        if (along <= 0 || line.size() == 1) return line.get(0);
        for (int i = 0; i + 1 < line.size(); i++) {
            if (along <= cum[i + 1]) {
                double seg = cum[i + 1] - cum[i];
                return interpolate(line.get(i), line.get(i + 1), seg == 0 ? 0 : (along - cum[i]) / seg);
            }
        }
        return line.get(line.size() - 1);
    }

    /** Bearing of the polyline at the given distance along it. */
    public static double bearingAt(List<GeoCoordinates> line, double[] cum, double along) {
        for (int i = 0; i + 1 < line.size(); i++) {
            if (along <= cum[i + 1] || i + 2 == line.size()) return bearing(line.get(i), line.get(i + 1));
        }
        return 0;
    }
}
