// Stand-in for Google Maps (play-services-maps, which needs Google Play services): told when a panorama is ready.
package com.google.android.gms.maps;

public interface OnStreetViewPanoramaReadyCallback {
    void onStreetViewPanoramaReady(StreetViewPanorama panorama);
}
