// Stand-in for the HERE SDK: an integer range with an optional upper end.
package com.here.sdk.core;

public final class IntegerRange {
    public int min;
    public Integer max;

    public IntegerRange(int min, Integer max) {
        this.min = min;
        this.max = max;
    }
}
