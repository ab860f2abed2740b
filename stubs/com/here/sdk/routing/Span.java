// Stand-in for the HERE SDK: a stretch of a section with the same road attributes.
package com.here.sdk.routing;

import com.here.sdk.core.GeoPolyline;
import java.util.List;

public final class Span {
    private final GeoPolyline geometry;
    private final int lengthInMeters;
    private final List<Integer> noticeIndexes;

    Span(GeoPolyline geometry, int lengthInMeters, List<Integer> noticeIndexes) {
        this.geometry = geometry;
        this.lengthInMeters = lengthInMeters;
        this.noticeIndexes = noticeIndexes;
    }

    public GeoPolyline getGeometry() { return geometry; }

    public int getLengthInMeters() { return lengthInMeters; }

    public List<Integer> getNoticeIndexes() { return noticeIndexes; }
}
