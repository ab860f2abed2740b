// Stand-in for the HERE SDK: a dimension limit.
package com.here.sdk.navigation;

public final class DimensionRestriction {
    public DimensionRestrictionType type;
    public int valueInCentimeters;
}
