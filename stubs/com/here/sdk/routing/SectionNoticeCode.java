// Stand-in for the HERE SDK: codes of section notices (the value is the code a span lists).
package com.here.sdk.routing;

public enum SectionNoticeCode {
    VIOLATED_AVOID_CONTROLLED_ACCESS_HIGHWAY(0), VIOLATED_AVOID_TOLL_ROAD(1), VIOLATED_AVOID_TUNNEL(2),
    VIOLATED_AVOID_DIRT_ROAD(3), VIOLATED_AVOID_TRUCK_ROAD_TYPE(4), VIOLATED_VEHICLE_RESTRICTION(5);

    public final int value;

    SectionNoticeCode(int value) { this.value = value; }
}
