// Stand-in for the HERE SDK: predefined map schemes.
package com.here.sdk.mapview;

public enum MapScheme { NORMAL_DAY, NORMAL_NIGHT }
