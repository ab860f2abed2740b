// Stand-in for the HERE SDK: render size units.
package com.here.sdk.mapview;

public final class RenderSize {
    public enum Unit { PIXELS, DENSITY_INDEPENDENT_PIXELS }

    private RenderSize() {}
}
