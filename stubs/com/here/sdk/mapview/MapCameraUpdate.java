// Stand-in for the HERE SDK: a change of the camera (built by MapCameraUpdateFactory).
package com.here.sdk.mapview;

import com.here.sdk.core.GeoBox;
import com.here.sdk.core.GeoCoordinates;
import com.here.sdk.core.GeoOrientation;

public final class MapCameraUpdate {
    GeoCoordinates target;
    Double bearing, tilt, bearingBy, tiltBy, zoom;
    MapMeasure measure;
    GeoBox box;

    MapCameraUpdate() {}

    MapCamera.State apply(MapCamera camera, MapCamera.State s) {
        GeoCoordinates t = s.targetCoordinates;
        double b = s.orientationAtTarget.bearing, tl = s.orientationAtTarget.tilt, z = s.zoomLevel;
        if (box != null) {
            double y = (MapCamera.my(box.southWestCorner.latitude) + MapCamera.my(box.northEastCorner.latitude)) / 2;
            t = new GeoCoordinates(MapCamera.lat(y), (box.southWestCorner.longitude + box.northEastCorner.longitude) / 2);
            z = camera.zoomForBox(box);
        }
        if (target != null) t = target;
        if (bearing != null) b = bearing;
        if (tilt != null) tl = tilt;
        if (bearingBy != null) b += bearingBy;
        if (tiltBy != null) tl += tiltBy;
        if (zoom != null) z = zoom;
        if (measure != null) z = measure.kind == MapMeasure.Kind.ZOOM_LEVEL ? measure.value : camera.zoomForDistance(measure.value, t.latitude);
        z = MapCamera.clampZoom(z);
        return new MapCamera.State(t, new GeoOrientation(((b % 360) + 360) % 360, Math.max(0, Math.min(70, tl))), camera.distanceFor(z, t.latitude), z);
    }
}
