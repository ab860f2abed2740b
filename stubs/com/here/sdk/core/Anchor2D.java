// Stand-in for the HERE SDK: anchor of a marker image, 0..1 from its top-left corner.
package com.here.sdk.core;

public final class Anchor2D {
    public double horizontal;
    public double vertical;

    public Anchor2D() { this(0.5, 0.5); }

    public Anchor2D(double horizontal, double vertical) {
        this.horizontal = horizontal;
        this.vertical = vertical;
    }
}
