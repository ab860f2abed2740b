// Stand-in for Google Maps (play-services-maps, which needs Google Play services): a street view panorama, shown
// at the position it is set to (with no imagery here, every position has a panorama).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.StreetViewPanoramaLocation;

public final class StreetViewPanorama {
    private StreetViewPanoramaLocation location;

    StreetViewPanorama() {}

    public void setPosition(LatLng position) {
        location = new StreetViewPanoramaLocation(position);
    }

    /** Where the panorama shows; null before a position is set. */
    public StreetViewPanoramaLocation getLocation() { return location; }
}
