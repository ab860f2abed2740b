// Stand-in for the HERE SDK: a measured restriction (weight, size, axles).
package com.here.sdk.transport;

import com.here.sdk.core.IntegerRange;

public final class SpecificRestriction {
    public RestrictionType type;
    public IntegerRange value;
}
