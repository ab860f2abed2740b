// Stand-in for the HERE SDK: requested accuracy when starting the location engine.
package com.here.sdk.location;

public enum LocationAccuracy { BEST_AVAILABLE, NAVIGATION, TENS_OF_METERS }
