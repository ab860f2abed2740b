// Stand-in for the HERE SDK: vehicle types allowed in a lane.
package com.here.sdk.navigation;

public final class LaneAccess {
    public boolean cars = true;
    public boolean trucks = true;
}
