// Stand-in for the HERE SDK: a road number with its direction.
package com.here.sdk.routing;

import com.here.sdk.core.LocalizedText;

public final class LocalizedRoadNumber {
    public LocalizedText localizedNumber;
    public String direction;
    public String getTextWithDirection() { return direction == null ? localizedNumber.text : localizedNumber.text + " " + direction; }
}
