// Stand-in for the Google Places SDK (see Places): the places a nearby search found.
package com.google.android.libraries.places.api.net;

import com.google.android.libraries.places.api.model.Place;
import java.util.List;

public abstract class SearchNearbyResponse {
    public abstract List<Place> getPlaces();
}
