// Stand-in for the HERE SDK: lane arrow directions.
package com.here.sdk.navigation;

public enum LaneDirection { STRAIGHT, SLIGHT_LEFT, QUITE_LEFT, HARD_LEFT, U_TURN_LEFT, SLIGHT_RIGHT, QUITE_RIGHT, HARD_RIGHT, U_TURN_RIGHT, MERGE_RIGHT, MERGE_LEFT, MERGE_LANES, SECOND_RIGHT, SECOND_LEFT }
