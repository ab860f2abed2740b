// Stand-in for the HERE SDK: network use of one feature. The stand-in's engines use no network,
// so the engine's list stays empty.
package com.here.sdk.core.engine;

import java.util.List;

public final class UsageStats {
    public enum Feature { ROUTING, SEARCH, MAP_DATA, NAVIGATION }

    public static final class NetworkStats {
        public final String methodCall;
        public final int requestCounter;
        public final long sentBytes;
        public final long receivedBytes;

        NetworkStats(String methodCall, int requestCounter, long sentBytes, long receivedBytes) {
            this.methodCall = methodCall;
            this.requestCounter = requestCounter;
            this.sentBytes = sentBytes;
            this.receivedBytes = receivedBytes;
        }
    }

    public final Feature feature;
    public final List<NetworkStats> networkStats;

    UsageStats(Feature feature, List<NetworkStats> networkStats) {
        this.feature = feature;
        this.networkStats = networkStats;
    }
}
