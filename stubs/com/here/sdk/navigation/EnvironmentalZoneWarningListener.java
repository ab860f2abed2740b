// Stand-in for the HERE SDK: environmental zones ahead.
package com.here.sdk.navigation;

import java.util.List;

public interface EnvironmentalZoneWarningListener {
    void onEnvironmentalZoneWarningsUpdated(List<EnvironmentalZoneWarning> warnings);
}
