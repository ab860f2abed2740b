// Stand-in for the HERE SDK: what a map view shows: its scene (style file), enabled map
// features, markers and polylines.
package com.here.sdk.mapview;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class MapScene {
    public interface LoadSceneCallback {
        void onLoadScene(MapError mapError);
    }

    public static final class MapPickFilter {
        public enum ContentType { MAP_ITEMS, MAP_CONTENT }

        public final List<ContentType> filter;

        public MapPickFilter(List<ContentType> filter) { this.filter = filter; }
    }

    private final MapView view;
    String scene;
    WatermarkStyle watermarkStyle;
    final Map<String, String> features = new LinkedHashMap<>();
    final List<MapMarker> markers = new ArrayList<>();
    final List<MapPolyline> polylines = new ArrayList<>();

    MapScene(MapView view) { this.view = view; }

    /** Takes the scene file name as the map style; a missing name is reported as not found. */
    public void loadScene(String sceneFilePath, WatermarkStyle watermarkStyle, LoadSceneCallback callback) {
        MapError error = sceneFilePath == null || sceneFilePath.trim().isEmpty() ? MapError.SCENE_NOT_FOUND : null;
        if (error == null) {
            scene = sceneFilePath;
            this.watermarkStyle = watermarkStyle;
            view.invalidate();
        }
        if (callback != null) callback.onLoadScene(error);
    }

    /** Feature name to mode, e.g. "traffic flow" to "with free flow". */
    public void enableFeatures(Map<String, String> featureModes) { features.putAll(featureModes); }

    public void disableFeatures(List<String> featureNames) {
        for (String name : featureNames) features.remove(name);
    }

    public void addMapMarkers(List<MapMarker> list) { markers.addAll(list); view.invalidate(); }

    public void removeAllMapMarkers() { markers.clear(); view.invalidate(); }

    public void addMapPolylines(List<MapPolyline> list) { polylines.addAll(list); view.invalidate(); }

    public void removeAllMapPolylines() { polylines.clear(); view.invalidate(); }
}
