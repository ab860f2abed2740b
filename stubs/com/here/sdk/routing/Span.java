// Stand-in for the HERE SDK: a stretch of a section with the same road attributes (its speed limit, null where none is posted).
package com.here.sdk.routing;

import com.here.sdk.core.GeoPolyline;
import java.util.List;

public final class Span {
    private final GeoPolyline geometry;
    private final int lengthInMeters;
    private final List<Integer> noticeIndexes;
    private final Double speedLimitInMetersPerSecond;

    Span(GeoPolyline geometry, int lengthInMeters, List<Integer> noticeIndexes, Double speedLimitInMetersPerSecond) {
        this.geometry = geometry;
        this.lengthInMeters = lengthInMeters;
        this.noticeIndexes = noticeIndexes;
        this.speedLimitInMetersPerSecond = speedLimitInMetersPerSecond;
    }

    public GeoPolyline getGeometry() { return geometry; }

    public int getLengthInMeters() { return lengthInMeters; }

    public List<Integer> getNoticeIndexes() { return noticeIndexes; }

    public Double getSpeedLimitInMetersPerSecond() { return speedLimitInMetersPerSecond; }
}
