// Stand-in for the HERE SDK: the map view. It keeps its scene, camera, map items, features and
// layers, draws a plain background in the scene's day or night tone, turns touches into the
// gesture listeners' calls (tap, double tap zooms in, long press, pan moves the camera) and
// answers picks with the markers and polylines under a view rectangle.
package com.here.sdk.mapview;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import com.here.sdk.core.GeoCoordinates;
import com.here.sdk.core.GeoCoordinatesUpdate;
import com.here.sdk.core.GeoOrientationUpdate;
import com.here.sdk.core.Point2D;
import com.here.sdk.core.Rectangle2D;
import com.here.sdk.gestures.GestureState;
import com.here.sdk.gestures.Gestures;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class MapView extends View {
    public interface MapPickCallback {
        void onPickMap(MapPickResult result);
    }

    private static final String STATE_KEY = "com.here.sdk.mapview.camera";

    private final MapScene mapScene = new MapScene(this);
    private final MapCamera camera = new MapCamera(this);
    private final Gestures gestures = new Gestures();
    private final MapContext mapContext;
    final List<MapLayer> layers = new ArrayList<>();
    private final GestureDetector detector;
    private boolean valid = true;
    private boolean panning;

    public MapView(Context context) {
        super(context);
        mapContext = new MapContext(context);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) { return true; }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (gestures.getTapListener() != null) gestures.getTapListener().onTap(new Point2D(e.getX(), e.getY()));
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (gestures.getDoubleTapListener() != null) gestures.getDoubleTapListener().onDoubleTap(new Point2D(e.getX(), e.getY()));
                camera.applyUpdate(MapCameraUpdateFactory.zoomTo(camera.getState().zoomLevel + 1));
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (gestures.getLongPressListener() != null) gestures.getLongPressListener().onLongPress(GestureState.BEGIN, new Point2D(e.getX(), e.getY()));
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (gestures.getPanListener() != null) {
                    gestures.getPanListener().onPan(panning ? GestureState.UPDATE : GestureState.BEGIN,
                            new Point2D(e2.getX(), e2.getY()), new Point2D(-dx, -dy), Math.hypot(dx, dy));
                }
                panning = true;
                MapCamera.State s = camera.getState();
                Point2D center = camera.toView(s.targetCoordinates);
                GeoCoordinates target = camera.toGeo(new Point2D(center.x + dx, center.y + dy));
                camera.applyUpdate(MapCameraUpdateFactory.lookAt(new GeoCoordinatesUpdate(target), new GeoOrientationUpdate(null, null)));
                return true;
            }
        });
    }

    public void onCreate(Bundle savedInstanceState) {
        valid = true;
        double[] saved = savedInstanceState == null ? null : savedInstanceState.getDoubleArray(STATE_KEY);
        if (saved != null && saved.length == 5) {
            camera.applyUpdate(MapCameraUpdateFactory.lookAt(new GeoCoordinatesUpdate(new GeoCoordinates(saved[0], saved[1])),
                    new GeoOrientationUpdate(saved[2], saved[3]), new MapMeasure(MapMeasure.Kind.ZOOM_LEVEL, saved[4])));
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        MapCamera.State s = camera.getState();
        outState.putDoubleArray(STATE_KEY, new double[]{s.targetCoordinates.latitude, s.targetCoordinates.longitude,
                s.orientationAtTarget.bearing, s.orientationAtTarget.tilt, s.zoomLevel});
    }

    /**
     * Empty in this stub, so nothing pauses or resumes; the HERE SDK map view pauses and resumes
     * its rendering through these calls.
     */
    public void onResume() {}

    public void onPause() {}

    public void onDestroy() {
        valid = false;
        layers.clear();
    }

    public boolean isValid() { return valid; }

    public MapScene getMapScene() { return mapScene; }

    public MapCamera getCamera() { return camera; }

    public Gestures getGestures() { return gestures; }

    public MapContext getMapContext() { return mapContext; }

    /** The map that custom layers are built for. */
    public MapView getHereMap() { return this; }

    public GeoCoordinates viewToGeoCoordinates(Point2D viewCoordinates) { return camera.toGeo(viewCoordinates); }

    /** Markers whose image overlaps the rectangle and polylines passing through it, nearest first. */
    public void pick(MapScene.MapPickFilter filter, Rectangle2D rectangle, MapPickCallback callback) {
        List<MapScene.MapPickFilter.ContentType> types = filter == null ? null : filter.filter;
        double x0 = rectangle.origin.x, y0 = rectangle.origin.y, x1 = x0 + rectangle.size.width, y1 = y0 + rectangle.size.height;
        Point2D center = new Point2D((x0 + x1) / 2, (y0 + y1) / 2);
        PickMapItemsResult items = null;
        if (types == null || types.contains(MapScene.MapPickFilter.ContentType.MAP_ITEMS)) {
            List<MapMarker> markers = new ArrayList<>();
            for (MapMarker m : mapScene.markers) {
                Point2D p = camera.toView(m.getCoordinates());
                double w = m.image == null || m.image.bitmap == null ? 1 : m.image.bitmap.getWidth();
                double h = m.image == null || m.image.bitmap == null ? 1 : m.image.bitmap.getHeight();
                double left = p.x - w * m.getAnchor().horizontal, top = p.y - h * m.getAnchor().vertical;
                if (left <= x1 && left + w >= x0 && top <= y1 && top + h >= y0) markers.add(m);
            }
            markers.sort(Comparator.comparingDouble(m -> distance(center, camera.toView(m.getCoordinates()))));
            List<MapPolyline> polylines = new ArrayList<>();
            double reach = Math.max(rectangle.size.width, rectangle.size.height) / 2;
            for (MapPolyline line : mapScene.polylines) {
                List<GeoCoordinates> v = line.geometry.vertices;
                for (int i = 0; i + 1 < v.size(); i++) {
                    if (segmentDistance(center, camera.toView(v.get(i)), camera.toView(v.get(i + 1))) <= reach) {
                        polylines.add(line);
                        break;
                    }
                }
            }
            // Clustered markers always come back as an empty list here, so a pick never reports a
            // cluster; the HERE SDK also lists picked marker clusters.
            items = new PickMapItemsResult(markers, new ArrayList<>(), polylines);
        }
        PickMapContentResult content = types == null || types.contains(MapScene.MapPickFilter.ContentType.MAP_CONTENT) ? new PickMapContentResult() : null;
        callback.onPickMap(new MapPickResult(items, content));
    }

    private static double distance(Point2D a, Point2D b) { return Math.hypot(a.x - b.x, a.y - b.y); }

    private static double segmentDistance(Point2D p, Point2D a, Point2D b) {
        double dx = b.x - a.x, dy = b.y - a.y, len2 = dx * dx + dy * dy;
        double t = len2 == 0 ? 0 : Math.max(0, Math.min(1, ((p.x - a.x) * dx + (p.y - a.y) * dy) / len2));
        return Math.hypot(p.x - a.x - t * dx, p.y - a.y - t * dy);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = detector.onTouchEvent(event);
        int action = event.getActionMasked();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && panning) {
            panning = false;
            if (gestures.getPanListener() != null) {
                gestures.getPanListener().onPan(action == MotionEvent.ACTION_UP ? GestureState.END : GestureState.CANCEL,
                        new Point2D(event.getX(), event.getY()), new Point2D(0, 0), 0);
            }
        }
        return handled || super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        String scene = mapScene.scene == null ? "" : mapScene.scene.toLowerCase();
        // Only this flat background is drawn: the stub renders no map, markers or polylines,
        // unlike the HERE SDK map view, which draws the map and its items.
        canvas.drawColor(scene.contains("night") || scene.contains("dark") ? 0xFF22262B : 0xFFF2EFE9);
    }
}
