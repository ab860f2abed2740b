// Stand-in for the HERE SDK: safety cameras ahead.
package com.here.sdk.navigation;

public interface SafetyCameraWarningListener {
    void onSafetyCameraWarningUpdated(SafetyCameraWarning warning);
}
