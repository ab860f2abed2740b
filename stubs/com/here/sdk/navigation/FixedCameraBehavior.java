// Stand-in for the HERE SDK: follow camera with fixed bearing, tilt and zoom where set.
package com.here.sdk.navigation;

import com.here.sdk.core.Anchor2D;
import com.here.sdk.mapview.MapMeasure;

public final class FixedCameraBehavior implements CameraBehavior {
    private Anchor2D principalPoint;
    private Double cameraBearingInDegrees;
    private Double cameraTiltInDegrees;
    private MapMeasure zoom;

    public FixedCameraBehavior() {}

    public Double getCameraBearingInDegrees() { return cameraBearingInDegrees; }

    public void setCameraBearingInDegrees(Double bearing) { cameraBearingInDegrees = bearing; }

    public Double getCameraTiltInDegrees() { return cameraTiltInDegrees; }

    public void setCameraTiltInDegrees(Double tilt) { cameraTiltInDegrees = tilt; }

    public MapMeasure getZoom() { return zoom; }

    public void setZoom(MapMeasure zoom) { this.zoom = zoom; }

    @Override
    public Anchor2D getNormalizedPrincipalPoint() { return principalPoint; }

    @Override
    public void setNormalizedPrincipalPoint(Anchor2D point) { principalPoint = point; }
}
