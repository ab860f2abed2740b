// Stand-in for the HERE SDK: a line through points (route shapes).
package com.here.sdk.core;

import com.here.sdk.core.errors.InstantiationErrorException;
import java.util.ArrayList;
import java.util.List;

public final class GeoPolyline {
    public List<GeoCoordinates> vertices;

    public GeoPolyline(List<GeoCoordinates> vertices) {
        if (vertices == null || vertices.size() < 2) throw new InstantiationErrorException("A polyline needs at least 2 vertices");
        this.vertices = new ArrayList<>(vertices);
    }
}
