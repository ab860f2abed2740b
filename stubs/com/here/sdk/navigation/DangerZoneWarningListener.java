// Stand-in for the HERE SDK: danger zones ahead.
package com.here.sdk.navigation;

public interface DangerZoneWarningListener {
    void onDangerZoneWarningsUpdated(DangerZoneWarning warning);
}
