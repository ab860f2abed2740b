// Stand-in for the HERE SDK: landmarks used in voice guidance.
package com.here.sdk.navigation;

public enum NaturalGuidanceType { STOP_SIGN, TRAFFIC_LIGHT }
