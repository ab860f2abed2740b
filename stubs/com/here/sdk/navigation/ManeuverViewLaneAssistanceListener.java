// Stand-in for the HERE SDK: lanes of the next maneuver.
package com.here.sdk.navigation;

public interface ManeuverViewLaneAssistanceListener {
    void onLaneAssistanceUpdated(ManeuverViewLaneAssistance laneAssistance);
}
