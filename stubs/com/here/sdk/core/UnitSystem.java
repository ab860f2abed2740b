// Stand-in for the HERE SDK: unit system of distances in notifications.
package com.here.sdk.core;

public enum UnitSystem { METRIC, IMPERIAL_UK, IMPERIAL_US }
