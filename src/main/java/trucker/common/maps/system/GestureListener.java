/*
 * Callback contract for map gestures: taps, pans, long presses with HERE SDK coordinates, Google
 * Maps marker selection, and selection of marker lists, marker clusters or picked map content.
 */
package trucker.common.maps.system;

import com.google.android.gms.maps.model.Marker;
import com.here.sdk.core.GeoCoordinates;
import com.here.sdk.mapview.PickMapContentResult;

import java.util.List;

public interface GestureListener {
    void onTap();
    void onPan();
    void onMarkerSelected(Marker marker);
    void onLongPress(GeoCoordinates coordinates);

    void onMapMarkerListSelected(List markerList);

    void onMapMarkerClusterSelected(List markerList);

    void onMapContentSelected(PickMapContentResult mapContentResult);
}
