/*
 * Holds the Android Context that the availability check reads, after casting its controller to
 * this class, to query Google Play services.
 */
package trucker.common.google.services.device;

import android.content.Context;

import trucker.common.google.services.domain.GoogleServicesAvailabilityController;

public final class GoogleServicesAvailabilityControllerImpl
        implements GoogleServicesAvailabilityController {
    public final Context context;

    public GoogleServicesAvailabilityControllerImpl(Context context) {
        this.context = context;
    }
}
