// Stand-in for Google Maps (play-services-maps, which needs Google Play services): the map view. It hands its
// GoogleMap to getMapAsync callbacks once created, draws a plain background in a tone of the map type with a dot at
// each marker, and turns touches into camera changes: a drag moves the camera target by the distance dragged at the
// camera's zoom (Web Mercator, 256 dp tiles, as zoom z shows the world 256 * 2^z dp wide), reporting the move's start
// and, when the finger lifts, camera idle; a long press reports the point under the finger.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;

public class MapView extends FrameLayout {
    private final GoogleMap map = new GoogleMap(this);
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final GestureDetector detector;
    private final Paint markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean created;
    private boolean dragging;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attributes) {
        super(context, attributes);
        setWillNotDraw(false);
        markerPaint.setColor(0xFFD32F2F);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) { return true; }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (!dragging && map.cameraMoveStartedListener != null) {
                    map.cameraMoveStartedListener.onCameraMoveStarted(GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE);
                }
                dragging = true;
                map.moveCamera(CameraUpdateFactory.newLatLng(toLatLng(centerX() + dx, centerY() + dy)));
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (map.mapLongClickListener != null) map.mapLongClickListener.onMapLongClick(toLatLng(e.getX(), e.getY()));
            }
        });
    }

    public void onCreate(Bundle savedInstanceState) {
        created = true;
    }

    public void onResume() {}

    public void onPause() {}

    public void onDestroy() {
        created = false;
        handler.removeCallbacksAndMessages(null);
    }

    public void onSaveInstanceState(Bundle outState) {}

    /** Hands the map over on the main thread, once the view is created. */
    public void getMapAsync(OnMapReadyCallback callback) {
        handler.post(() -> {
            if (created) callback.onMapReady(map);
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = detector.onTouchEvent(event);
        int action = event.getActionMasked();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && dragging) {
            dragging = false;
            if (map.cameraIdleListener != null) map.cameraIdleListener.onCameraIdle();
        }
        return handled || super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int type = map.getMapType();
        canvas.drawColor(type == GoogleMap.MAP_TYPE_SATELLITE || type == GoogleMap.MAP_TYPE_HYBRID ? 0xFF3B4A3A
                : type == GoogleMap.MAP_TYPE_TERRAIN ? 0xFFDDE5C8 : 0xFFF2EFE9);
        float radius = 6 * getResources().getDisplayMetrics().density;
        for (Marker marker : map.markers) {
            if (marker.getPosition() == null) continue;
            double[] point = toWorld(marker.getPosition());
            double[] center = toWorld(map.getCameraPosition().target);
            canvas.drawCircle((float) (centerX() + point[0] - center[0]), (float) (centerY() + point[1] - center[1]), radius, markerPaint);
        }
    }

    /** The camera target's place on the view: the centre of the part the padding leaves. */
    private double centerX() {
        return (map.padding[0] + getWidth() - map.padding[2]) / 2.0;
    }

    private double centerY() {
        return (map.padding[1] + getHeight() - map.padding[3]) / 2.0;
    }

    /** The corners of what the view shows. */
    LatLngBounds visibleBounds() {
        return new LatLngBounds(toLatLng(0, getHeight()), toLatLng(getWidth(), 0));
    }

    /** The width of the whole world in pixels at the camera's zoom. */
    private double worldSize() {
        return 256 * getResources().getDisplayMetrics().density * Math.pow(2, map.getCameraPosition().zoom);
    }

    /** Web Mercator pixel coordinates of a point at the camera's zoom. */
    private double[] toWorld(LatLng latLng) {
        double size = worldSize();
        double sin = Math.sin(Math.toRadians(latLng.latitude));
        return new double[]{(latLng.longitude + 180.0) / 360.0 * size,
                (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * size};
    }

    /** The point under the view pixel x, y. */
    private LatLng toLatLng(double x, double y) {
        double size = worldSize();
        double[] center = toWorld(map.getCameraPosition().target);
        double worldX = center[0] + x - centerX();
        double worldY = Math.max(0, Math.min(size, center[1] + y - centerY()));
        double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * worldY / size))));
        return new LatLng(latitude, worldX / size * 360.0 - 180.0);
    }
}
