// Stand-in for the Google Places SDK (see Places): a circle given by its center and radius in meters.
package com.google.android.libraries.places.api.model;

import com.google.android.gms.maps.model.LatLng;

public final class CircularBounds implements LocationBias, LocationRestriction {
    public final LatLng center;
    public final double radius;

    private CircularBounds(LatLng center, double radius) { this.center = center; this.radius = radius; }

    public static CircularBounds newInstance(LatLng center, double radius) {
        return new CircularBounds(center, radius);
    }
}
