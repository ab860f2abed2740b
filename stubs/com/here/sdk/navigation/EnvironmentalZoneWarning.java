// Stand-in for the HERE SDK: an environmental zone ahead.
package com.here.sdk.navigation;

import com.here.sdk.core.LocalizedTexts;
import java.util.ArrayList;

public final class EnvironmentalZoneWarning {
    public String zoneId;
    public String name;
    public LocalizedTexts description = new LocalizedTexts(new ArrayList<>());
    public double distanceInMeters;
    public DistanceType distanceType;
}
