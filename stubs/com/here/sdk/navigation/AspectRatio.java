// Stand-in for the HERE SDK: aspect ratio of junction view images.
package com.here.sdk.navigation;

public enum AspectRatio { ASPECT_RATIO_16_X_9, ASPECT_RATIO_3_X_4 }
