// Stand-in for the HERE SDK: position of a warned object relative to the vehicle.
package com.here.sdk.navigation;

public enum DistanceType { AHEAD, PASSED, REACHED }
