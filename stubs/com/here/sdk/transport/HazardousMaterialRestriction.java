// Stand-in for the HERE SDK: a hazardous goods restriction.
package com.here.sdk.transport;

public final class HazardousMaterialRestriction {
    public HazardousMaterial hazardousMaterial;
}
