// Stand-in for the HERE SDK: safety camera kinds.
package com.here.sdk.navigation;

public enum SafetyCameraType { SPEED, RED_LIGHT, RED_LIGHT_AND_SPEED }
