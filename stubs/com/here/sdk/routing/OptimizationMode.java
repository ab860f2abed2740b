// Stand-in for the HERE SDK: route optimization goal.
package com.here.sdk.routing;

public enum OptimizationMode { FASTEST, SHORTEST }
