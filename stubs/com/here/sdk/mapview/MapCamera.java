// Stand-in for the HERE SDK: the camera of a map view. It keeps target, bearing, tilt and zoom,
// projects between view pixels and coordinates (Web Mercator, 256-pixel tiles at zoom 0; tilt is
// kept but not used in the projection), and tells listeners about every change.
package com.here.sdk.mapview;

import com.here.sdk.core.GeoBox;
import com.here.sdk.core.GeoCoordinates;
import com.here.sdk.core.GeoOrientation;
import com.here.sdk.core.Point2D;
import java.util.ArrayList;
import java.util.List;

public final class MapCamera {
    public static final class State {
        public GeoCoordinates targetCoordinates;
        public GeoOrientation orientationAtTarget;
        public double distanceToTargetInMeters;
        public double zoomLevel;

        public State(GeoCoordinates targetCoordinates, GeoOrientation orientationAtTarget, double distanceToTargetInMeters, double zoomLevel) {
            this.targetCoordinates = targetCoordinates;
            this.orientationAtTarget = orientationAtTarget;
            this.distanceToTargetInMeters = distanceToTargetInMeters;
            this.zoomLevel = zoomLevel;
        }
    }

    public interface DryApplyUpdateCallback {
        void onDryApplyUpdate(State state);
    }

    static final double EARTH = 6378137, RES0 = 2 * Math.PI * EARTH / 256, MIN_ZOOM = 0, MAX_ZOOM = 22;
    private static final double HALF_FOV = Math.toRadians(30);

    private final MapView view;
    private final List<MapCameraListener> listeners = new ArrayList<>();
    private State state = new State(new GeoCoordinates(0, 0), new GeoOrientation(0, 0), 0, 2);
    private Point2D principalPoint;

    MapCamera(MapView view) {
        this.view = view;
        state.distanceToTargetInMeters = distanceFor(2, 0);
    }

    public State getState() {
        return new State(state.targetCoordinates, new GeoOrientation(state.orientationAtTarget.bearing, state.orientationAtTarget.tilt),
                state.distanceToTargetInMeters, state.zoomLevel);
    }

    /** The area the view shows, from its four corners. */
    public GeoBox getBoundingBox() {
        List<GeoCoordinates> corners = new ArrayList<>();
        corners.add(toGeo(new Point2D(0, 0)));
        corners.add(toGeo(new Point2D(width(), 0)));
        corners.add(toGeo(new Point2D(0, height())));
        corners.add(toGeo(new Point2D(width(), height())));
        return GeoBox.containing(corners);
    }

    public void applyUpdate(MapCameraUpdate update) {
        state = update.apply(this, state);
        for (MapCameraListener l : new ArrayList<>(listeners)) l.onMapCameraUpdated(getState());
        view.invalidate();
    }

    public void dryApplyUpdate(MapCameraUpdate update, DryApplyUpdateCallback callback) {
        callback.onDryApplyUpdate(update.apply(this, state));
    }

    public void addListener(MapCameraListener listener) { listeners.add(listener); }

    public void removeListener(MapCameraListener listener) { listeners.remove(listener); }

    /** Where in the view the target sits; by default the view center. */
    public void setPrincipalPoint(Point2D point) { principalPoint = point; }

    double width() { return view.getWidth() > 0 ? view.getWidth() : 1080; }

    double height() { return view.getHeight() > 0 ? view.getHeight() : 1920; }

    private Point2D principal() { return principalPoint != null ? principalPoint : new Point2D(width() / 2, height() / 2); }

    static double mx(double lon) { return Math.toRadians(lon) * EARTH; }

    static double my(double lat) {
        double l = Math.toRadians(Math.max(-85.05112878, Math.min(85.05112878, lat)));
        return Math.log(Math.tan(Math.PI / 4 + l / 2)) * EARTH;
    }

    static double lon(double x) { return Math.toDegrees(x / EARTH); }

    static double lat(double y) { return Math.toDegrees(2 * Math.atan(Math.exp(y / EARTH)) - Math.PI / 2); }

    /** Meters on the ground seen by the camera at this zoom and latitude. */
    double distanceFor(double zoom, double latitude) {
        return RES0 / Math.pow(2, zoom) * Math.cos(Math.toRadians(latitude)) * height() / 2 / Math.tan(HALF_FOV);
    }

    double zoomForDistance(double meters, double latitude) {
        return clampZoom(Math.log(RES0 * Math.cos(Math.toRadians(latitude)) * height() / 2 / Math.tan(HALF_FOV) / Math.max(1, meters)) / Math.log(2));
    }

    /** Zoom at which the box fills the view. */
    double zoomForBox(GeoBox box) {
        double dx = Math.max(1e-3, mx(box.northEastCorner.longitude) - mx(box.southWestCorner.longitude));
        double dy = Math.max(1e-3, my(box.northEastCorner.latitude) - my(box.southWestCorner.latitude));
        return clampZoom(Math.log(RES0 / Math.max(dx / width(), dy / height())) / Math.log(2));
    }

    static double clampZoom(double z) { return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, z)); }

    Point2D toView(GeoCoordinates c) { return toView(c, state); }

    Point2D toView(GeoCoordinates c, State s) {
        double res = RES0 / Math.pow(2, s.zoomLevel), b = Math.toRadians(s.orientationAtTarget.bearing);
        double dx = (mx(c.longitude) - mx(s.targetCoordinates.longitude)) / res;
        double dy = -(my(c.latitude) - my(s.targetCoordinates.latitude)) / res;
        Point2D p = principal();
        return new Point2D(p.x + dx * Math.cos(b) + dy * Math.sin(b), p.y - dx * Math.sin(b) + dy * Math.cos(b));
    }

    GeoCoordinates toGeo(Point2D v) { return toGeo(v, state); }

    GeoCoordinates toGeo(Point2D v, State s) {
        double res = RES0 / Math.pow(2, s.zoomLevel), b = Math.toRadians(s.orientationAtTarget.bearing);
        Point2D p = principal();
        double x = v.x - p.x, y = v.y - p.y;
        double dx = x * Math.cos(b) - y * Math.sin(b), dy = x * Math.sin(b) + y * Math.cos(b);
        double lon = lon(mx(s.targetCoordinates.longitude) + dx * res);
        return new GeoCoordinates(lat(my(s.targetCoordinates.latitude) - dy * res), (lon + 540) % 360 - 180);
    }
}
