// Stand-in for the HERE SDK: names and numbers of a road.
package com.here.sdk.routing;

import com.here.sdk.core.LocalizedTexts;
import java.util.ArrayList;

public final class RoadTexts {
    public LocalizedTexts names = new LocalizedTexts(new ArrayList<>());
    public LocalizedRoadNumbers numbersWithDirection = new LocalizedRoadNumbers(new ArrayList<>());
}
