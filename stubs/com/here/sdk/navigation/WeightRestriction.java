// Stand-in for the HERE SDK: a weight limit.
package com.here.sdk.navigation;

public final class WeightRestriction {
    public WeightRestrictionType type;
    public int valueInKilograms;
}
