// Stand-in for the HERE SDK: borders ahead.
package com.here.sdk.navigation;

public interface BorderCrossingWarningListener {
    void onBorderCrossingWarningUpdated(BorderCrossingWarning warning);
}
