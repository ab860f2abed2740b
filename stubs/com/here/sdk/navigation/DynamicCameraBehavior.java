// Stand-in for the HERE SDK: follow camera heading with the vehicle, its zoom and tilt by the speed.
package com.here.sdk.navigation;

import com.here.sdk.core.Anchor2D;

public final class DynamicCameraBehavior implements CameraBehavior {
    private Anchor2D principalPoint;

    public DynamicCameraBehavior() {}

    @Override
    public Anchor2D getNormalizedPrincipalPoint() { return principalPoint; }

    @Override
    public void setNormalizedPrincipalPoint(Anchor2D point) { principalPoint = point; }
}
