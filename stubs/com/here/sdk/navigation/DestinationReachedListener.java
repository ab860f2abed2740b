// Stand-in for the HERE SDK: arrival at the last waypoint.
package com.here.sdk.navigation;

public interface DestinationReachedListener {
    void onDestinationReached();
}
