// Stand-in for the HERE SDK: lanes for the next maneuver.
package com.here.sdk.navigation;

import java.util.ArrayList;
import java.util.List;

public final class ManeuverViewLaneAssistance {
    public List<Lane> lanesForNextManeuver = new ArrayList<>();
}
