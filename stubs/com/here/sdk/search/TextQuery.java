// Stand-in for the HERE SDK: a free-text search with its area.
package com.here.sdk.search;

import com.here.sdk.core.GeoBox;
import com.here.sdk.core.GeoCircle;
import com.here.sdk.core.GeoCoordinates;
import com.here.sdk.core.GeoCorridor;

public final class TextQuery {
    /** Near a point, or within a circle, box or corridor. */
    public static final class Area {
        final GeoCoordinates center;
        final GeoCircle circle;
        final GeoBox box;
        final GeoCorridor corridor;

        public Area(GeoCoordinates center) { this(center, null, null, null); }

        public Area(GeoCircle circle) { this(circle.center, circle, null, null); }

        public Area(GeoBox box) { this(Places.center(box), null, box, null); }

        public Area(GeoCorridor corridor, GeoCoordinates center) { this(center, null, null, corridor); }

        private Area(GeoCoordinates center, GeoCircle circle, GeoBox box, GeoCorridor corridor) {
            this.center = center;
            this.circle = circle;
            this.box = box;
            this.corridor = corridor;
        }
    }

    public final String query;
    public final Area area;

    public TextQuery(String query, Area area) {
        this.query = query;
        this.area = area;
    }
}
