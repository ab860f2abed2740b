// Stand-in for the HERE SDK: junction view images ahead.
package com.here.sdk.navigation;

public interface RealisticViewWarningListener {
    void onRealisticViewWarningUpdated(RealisticViewWarning warning);
}
