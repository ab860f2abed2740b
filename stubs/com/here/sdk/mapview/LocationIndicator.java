// Stand-in for the HERE SDK: the "you are here" marker of a map view.
package com.here.sdk.mapview;

import com.here.sdk.core.Location;

public final class LocationIndicator {
    public enum IndicatorStyle { PEDESTRIAN, NAVIGATION }

    private MapView mapView;
    private IndicatorStyle style = IndicatorStyle.NAVIGATION;
    private Location location;

    public LocationIndicator() {}

    public void enable(MapView mapView) { this.mapView = mapView; }

    public void disable() { mapView = null; }

    public void setLocationIndicatorStyle(IndicatorStyle style) { this.style = style; }

    public void updateLocation(Location location) {
        this.location = location;
        if (mapView != null) mapView.invalidate();
    }
}
