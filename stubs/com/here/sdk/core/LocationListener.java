// Stand-in for the HERE SDK: receiver of location updates (navigators, simulator, location engine).
package com.here.sdk.core;

public interface LocationListener {
    void onLocationUpdated(Location location);
}
