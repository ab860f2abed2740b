// Stand-in for the HERE SDK: kind of a text notification.
package com.here.sdk.navigation;

public enum TextNotificationType { MANEUVER, SAFETY_CAMERA_WARNING, TRAFFIC_MERGE_WARNING, LANE_DECREASE_WARNING }
