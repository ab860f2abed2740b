// Stand-in for the HERE SDK: road numbers of a road.
package com.here.sdk.routing;

import java.util.List;

public final class LocalizedRoadNumbers {
    public final List<LocalizedRoadNumber> items;
    LocalizedRoadNumbers(List<LocalizedRoadNumber> items) { this.items = items; }
    public String getDefaultValue() { return items.isEmpty() ? null : items.get(0).getTextWithDirection(); }
}
