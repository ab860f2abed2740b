// Stand-in for the HERE SDK: school zones ahead.
package com.here.sdk.navigation;

import java.util.List;

public interface SchoolZoneWarningListener {
    void onSchoolZoneWarningUpdated(List<SchoolZoneWarning> warnings);
}
