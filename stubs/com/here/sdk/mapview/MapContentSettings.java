// Stand-in for the HERE SDK: global map content settings.
package com.here.sdk.mapview;

public final class MapContentSettings {
    static final long DEFAULT_TRAFFIC_REFRESH_SECONDS = 60;
    static long trafficRefreshPeriodSeconds = DEFAULT_TRAFFIC_REFRESH_SECONDS;

    private MapContentSettings() {}

    public static void resetTrafficRefreshPeriod() { trafficRefreshPeriodSeconds = DEFAULT_TRAFFIC_REFRESH_SECONDS; }
}
