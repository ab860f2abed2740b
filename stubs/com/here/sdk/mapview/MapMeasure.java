// Stand-in for the HERE SDK: a zoom level or camera distance.
package com.here.sdk.mapview;

public final class MapMeasure {
    public enum Kind { ZOOM_LEVEL, DISTANCE_IN_METERS }

    public final Kind kind;
    public final double value;

    public MapMeasure(Kind kind, double value) { this.kind = kind; this.value = value; }
}
