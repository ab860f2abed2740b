// Stand-in for the HERE SDK: a navigator that also renders guidance on a map view. While
// rendering, each location moves the map camera to the vehicle as the camera behavior says
// (no camera behavior leaves the camera free).
package com.here.sdk.navigation;

import com.here.sdk.core.Anchor2D;
import com.here.sdk.core.GeoCoordinatesUpdate;
import com.here.sdk.core.GeoOrientationUpdate;
import com.here.sdk.core.Location;
import com.here.sdk.core.Point2D;
import com.here.sdk.mapview.MapCamera;
import com.here.sdk.mapview.MapCameraUpdateFactory;
import com.here.sdk.mapview.MapMeasure;
import com.here.sdk.mapview.MapView;

public final class VisualNavigator extends Navigator {
    private MapView mapView;
    private CameraBehavior cameraBehavior;
    private VisualNavigatorColors colors = VisualNavigatorColors.dayColors();

    public VisualNavigator() {}

    /**
     * Only stores the map view. The HERE SDK also draws the route, maneuver arrows and a location
     * marker while rendering, but this stub draws nothing and only moves the camera.
     */
    public void startRendering(MapView mapView) { this.mapView = mapView; }

    public void stopRendering() { mapView = null; }

    public boolean isRendering() { return mapView != null; }

    public CameraBehavior getCameraBehavior() { return cameraBehavior; }

    public void setCameraBehavior(CameraBehavior behavior) { cameraBehavior = behavior; }

    public VisualNavigatorColors getColors() { return colors; }

    /**
     * Only stored here; unlike the SDK, nothing redraws the route with the new colors.
     */
    public void setColors(VisualNavigatorColors colors) { this.colors = colors; }

    @Override
    public void onLocationUpdated(Location location) {
        super.onLocationUpdated(location);
        if (mapView == null || cameraBehavior == null || location == null || !mapView.isValid()) return;
        MapCamera camera = mapView.getCamera();
        MapCamera.State state = camera.getState();
        double bearing = location.bearingInDegrees != null ? location.bearingInDegrees : state.orientationAtTarget.bearing;
        double tilt = state.orientationAtTarget.tilt;
        MapMeasure zoom = new MapMeasure(MapMeasure.Kind.ZOOM_LEVEL, state.zoomLevel);
        if (cameraBehavior instanceof FixedCameraBehavior) {
            FixedCameraBehavior fixed = (FixedCameraBehavior) cameraBehavior;
            if (fixed.getCameraBearingInDegrees() != null) bearing = fixed.getCameraBearingInDegrees();
            if (fixed.getCameraTiltInDegrees() != null) tilt = fixed.getCameraTiltInDegrees();
            if (fixed.getZoom() != null) zoom = fixed.getZoom();
        } else if (cameraBehavior instanceof SpeedBasedCameraBehavior || cameraBehavior instanceof DynamicCameraBehavior) {
            double speed = location.speedInMetersPerSecond == null ? 0 : location.speedInMetersPerSecond;
            // the dynamic behavior zooms and tilts by the speed as the default profile does
            SpeedBasedCameraBehavior.ProfileValue value = (cameraBehavior instanceof SpeedBasedCameraBehavior
                    ? (SpeedBasedCameraBehavior) cameraBehavior : new SpeedBasedCameraBehavior()).valueFor(speed);
            if (value != null) {
                tilt = value.tiltInDegrees;
                zoom = new MapMeasure(MapMeasure.Kind.DISTANCE_IN_METERS, value.distanceInMeters);
            }
        }
        Anchor2D anchor = cameraBehavior.getNormalizedPrincipalPoint();
        if (anchor != null) camera.setPrincipalPoint(new Point2D(mapView.getWidth() * anchor.horizontal, mapView.getHeight() * anchor.vertical));
        camera.applyUpdate(MapCameraUpdateFactory.lookAt(new GeoCoordinatesUpdate(location.coordinates), new GeoOrientationUpdate(bearing, tilt), zoom));
    }
}
