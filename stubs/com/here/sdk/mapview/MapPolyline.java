// Stand-in for the HERE SDK: a line drawn on the map (routes).
package com.here.sdk.mapview;

import com.here.sdk.core.Color;
import com.here.sdk.core.GeoPolyline;

public final class MapPolyline {
    public static final class SolidRepresentation {
        final MapMeasureDependentRenderSize lineWidth;
        final Color lineColor;
        final MapMeasureDependentRenderSize outlineWidth;
        final Color outlineColor;
        final LineCap capShape;

        /**
         * No size check or thrown exception in this stub, unlike the HERE SDK, which can throw
         * Representation.InstantiationException.
         */
        public SolidRepresentation(MapMeasureDependentRenderSize lineWidth, Color lineColor,
                                   MapMeasureDependentRenderSize outlineWidth, Color outlineColor, LineCap capShape) {
            this.lineWidth = lineWidth;
            this.lineColor = lineColor;
            this.outlineWidth = outlineWidth;
            this.outlineColor = outlineColor;
            this.capShape = capShape;
        }
    }

    final GeoPolyline geometry;
    final SolidRepresentation representation;

    public MapPolyline(GeoPolyline geometry, SolidRepresentation representation) {
        this.geometry = geometry;
        this.representation = representation;
    }
}
