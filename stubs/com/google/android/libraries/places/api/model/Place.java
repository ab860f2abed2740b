// Stand-in for the Google Places SDK (see Places): a place and the fields a request can ask for.
package com.google.android.libraries.places.api.model;

import android.net.Uri;
import com.google.android.gms.maps.model.LatLng;
import java.util.List;

public abstract class Place {
    public enum Field { ID, DISPLAY_NAME, TYPES, LOCATION, ADDRESS_COMPONENTS, NATIONAL_PHONE_NUMBER, WEBSITE_URI, RATING }

    public abstract String getId();

    public abstract String getDisplayName();

    public abstract LatLng getLocation();

    public abstract List<String> getPlaceTypes();

    public abstract Double getRating();

    public abstract AddressComponents getAddressComponents();

    public abstract String getNationalPhoneNumber();

    public abstract Uri getWebsiteUri();
}
