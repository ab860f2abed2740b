// Stand-in for the HERE SDK: how the visual navigator moves the camera while following.
package com.here.sdk.navigation;

import com.here.sdk.core.Anchor2D;

public interface CameraBehavior {
    Anchor2D getNormalizedPrincipalPoint();

    void setNormalizedPrincipalPoint(Anchor2D point);
}
