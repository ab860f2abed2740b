// Stand-in for the HERE SDK: dimension restriction kinds.
package com.here.sdk.navigation;

public enum DimensionRestrictionType { TRUCK_HEIGHT, TRUCK_WIDTH, TRUCK_LENGTH }
