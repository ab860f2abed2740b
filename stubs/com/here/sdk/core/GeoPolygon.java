// Stand-in for the HERE SDK: a closed polygon; a circle becomes a 36-gon.
package com.here.sdk.core;

import com.here.sdk.core.errors.InstantiationErrorException;
import java.util.ArrayList;
import java.util.List;

public final class GeoPolygon {
    public List<GeoCoordinates> vertices;

    public GeoPolygon(List<GeoCoordinates> vertices) {
        if (vertices == null || vertices.size() < 3) throw new InstantiationErrorException("A polygon needs at least 3 vertices");
        this.vertices = new ArrayList<>(vertices);
    }

    public GeoPolygon(GeoCircle circle) {
        vertices = new ArrayList<>();
        for (int i = 0; i < 36; i++) vertices.add(GeoMath.destination(circle.center, i * 10, circle.radiusInMeters));
    }
}
