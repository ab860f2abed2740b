// Stand-in for the HERE SDK: whether a waypoint was reached or missed.
package com.here.sdk.navigation;

public enum MilestoneStatus { REACHED, MISSED }
