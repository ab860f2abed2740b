// Stand-in for the HERE SDK: receiver of the location engine's status.
package com.here.sdk.location;

import java.util.List;

public interface LocationStatusListener {
    void onStatusChanged(LocationEngineStatus status);
    void onFeaturesNotAvailable(List<LocationFeature> features);
}
