// Stand-in for the HERE SDK: truck restrictions ahead.
package com.here.sdk.navigation;

import java.util.List;

public interface TruckRestrictionsWarningListener {
    void onTruckRestrictionsWarningUpdated(List<TruckRestrictionWarning> warnings);
}
