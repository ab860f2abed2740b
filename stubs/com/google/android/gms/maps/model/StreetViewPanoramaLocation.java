// Stand-in for Google Maps (play-services-maps, which needs Google Play services): where a street view panorama is.
package com.google.android.gms.maps.model;

public final class StreetViewPanoramaLocation {
    public final LatLng position;

    public StreetViewPanoramaLocation(LatLng position) {
        this.position = position;
    }
}
