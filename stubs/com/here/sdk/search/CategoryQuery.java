// Stand-in for the HERE SDK: a search for places of some categories (minus excluded ones, with an
// optional text filter) in an area.
package com.here.sdk.search;

import com.here.sdk.core.GeoBox;
import com.here.sdk.core.GeoCircle;
import com.here.sdk.core.GeoCoordinates;
import com.here.sdk.core.GeoCorridor;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class CategoryQuery {
    /** Near a point, or within a circle, box or corridor. */
    public static final class Area {
        final GeoCoordinates center;
        final GeoCircle circle;
        final GeoBox box;
        final GeoCorridor corridor;

        public Area(GeoCoordinates center) { this(center, null, null, null); }

        public Area(GeoCoordinates center, GeoCircle circle) { this(center, circle, null, null); }

        public Area(GeoCoordinates center, GeoBox box) { this(center, null, box, null); }

        public Area(GeoCorridor corridor, GeoCoordinates center) { this(center, null, null, corridor); }

        private Area(GeoCoordinates center, GeoCircle circle, GeoBox box, GeoCorridor corridor) {
            this.center = center;
            this.circle = circle;
            this.box = box;
            this.corridor = corridor;
        }
    }

    public List<PlaceCategory> categories;
    public List<PlaceCategory> excludeCategories = new ArrayList<>();
    public String filter;
    public Area area;

    public CategoryQuery(List<PlaceCategory> categories, Area area) { this(categories, null, area); }

    public CategoryQuery(PlaceCategory category, Area area) { this(Collections.singletonList(category), null, area); }

    public CategoryQuery(List<PlaceCategory> categories, String filter, Area area) {
        this.categories = new ArrayList<>(categories);
        this.filter = filter;
        this.area = area;
    }
}
