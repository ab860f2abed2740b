/*
 * Creates a Geocoder fixed to the US locale and records once, at construction, whether a geocoding
 * backend is present on the device.
 */
package trucker.common.maps.data;

import android.content.Context;
import android.location.Geocoder;

import java.util.Locale;

public final class GoogleGeocoderResource {
    public final Geocoder geocoder;
    public final boolean isPresent;

    public GoogleGeocoderResource(Context context) {
        context.getClass();
        this.geocoder = new Geocoder(context, Locale.US);
        this.isPresent = Geocoder.isPresent();
    }
}
