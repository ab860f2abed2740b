// Stand-in for the HERE SDK: weight restriction kinds.
package com.here.sdk.navigation;

public enum WeightRestrictionType { TRUCK_WEIGHT, WEIGHT_PER_AXLE, PAYLOAD_CAPACITY }
