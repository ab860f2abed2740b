// Stand-in for the HERE SDK: toll stops ahead.
package com.here.sdk.navigation;

public interface TollStopWarningListener {
    void onTollStopWarning(TollStop tollStop);
}
