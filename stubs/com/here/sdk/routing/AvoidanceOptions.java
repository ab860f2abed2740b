// Stand-in for the HERE SDK: features and zones a route avoids.
package com.here.sdk.routing;

import java.util.ArrayList;
import java.util.List;

public final class AvoidanceOptions {
    public List<RoadFeatures> roadFeatures = new ArrayList<>();
    public List<ZoneCategory> zoneCategories = new ArrayList<>();
}
