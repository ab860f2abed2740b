// Stand-in for the HERE SDK: railway crossings ahead.
package com.here.sdk.navigation;

public interface RailwayCrossingWarningListener {
    void onRailwayCrossingWarningUpdated(RailwayCrossingWarning warning);
}
