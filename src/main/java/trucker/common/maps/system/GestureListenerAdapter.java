/*
 * Supplies empty defaults for most GestureListener callbacks, so subclasses override only what
 * they need. onMapMarkerListSelected has no body here, so every concrete subclass must implement
 * it.
 */
package trucker.common.maps.system;

import com.google.android.gms.maps.model.Marker;
import com.here.sdk.core.GeoCoordinates;
import com.here.sdk.mapview.PickMapContentResult;

import java.util.List;
import java.util.Objects;

public abstract class GestureListenerAdapter implements GestureListener {
    public void onTap() {}
    public void onPan() {}
    public void onMarkerSelected(Marker marker) {}
    public void onLongPress(GeoCoordinates coordinates) {}

    /**
     * The cluster and content callbacks reject a null argument with NullPointerException and
     * otherwise do nothing.
     */
    public void onMapMarkerClusterSelected(List markerList) {
        Objects.requireNonNull(markerList);
    }
    public void onMapContentSelected(PickMapContentResult mapContentResult) {
        Objects.requireNonNull(mapContentResult);
    }
}
