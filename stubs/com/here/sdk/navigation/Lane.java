// Stand-in for the HERE SDK: a lane of the road ahead.
package com.here.sdk.navigation;

import java.util.ArrayList;
import java.util.List;

public final class Lane {
    public List<LaneDirection> directions = new ArrayList<>();
    public List<LaneDirection> directionsOnRoute = new ArrayList<>();
    public LaneRecommendationState recommendationState = LaneRecommendationState.NOT_RECOMMENDED;
    public LaneAccess access = new LaneAccess();
}
