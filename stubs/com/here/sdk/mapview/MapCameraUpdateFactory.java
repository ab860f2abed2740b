// Stand-in for the HERE SDK: builds camera changes.
package com.here.sdk.mapview;

import com.here.sdk.core.GeoBox;
import com.here.sdk.core.GeoCoordinates;
import com.here.sdk.core.GeoCoordinatesUpdate;
import com.here.sdk.core.GeoOrientationUpdate;

public final class MapCameraUpdateFactory {
    private MapCameraUpdateFactory() {}

    public static MapCameraUpdate lookAt(GeoCoordinatesUpdate target) { return lookAt(target, null, null); }

    public static MapCameraUpdate lookAt(GeoCoordinatesUpdate target, GeoOrientationUpdate orientation) { return lookAt(target, orientation, null); }

    public static MapCameraUpdate lookAt(GeoCoordinatesUpdate target, GeoOrientationUpdate orientation, MapMeasure measure) {
        MapCameraUpdate u = new MapCameraUpdate();
        u.target = target.altitude == null ? new GeoCoordinates(target.latitude, target.longitude)
                : new GeoCoordinates(target.latitude, target.longitude, target.altitude);
        if (orientation != null) {
            u.bearing = orientation.bearing;
            u.tilt = orientation.tilt;
        }
        u.measure = measure;
        return u;
    }

    /** Shows the whole box. */
    public static MapCameraUpdate lookAt(GeoBox box) {
        MapCameraUpdate u = new MapCameraUpdate();
        u.box = box;
        return u;
    }

    public static MapCameraUpdate zoomTo(double zoomLevel) {
        MapCameraUpdate u = new MapCameraUpdate();
        u.zoom = zoomLevel;
        return u;
    }

    public static MapCameraUpdate rotateBy(GeoOrientationUpdate by) {
        MapCameraUpdate u = new MapCameraUpdate();
        u.bearingBy = by.bearing;
        u.tiltBy = by.tilt;
        return u;
    }
}
