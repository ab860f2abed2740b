/*
 * Checks whether Google Play services are usable on the device. invoke takes the Context from the
 * controller and asks GoogleApiAvailability for a result code against the client library's
 * required version. It then wraps the code, with a flag for success, in a
 * GoogleServicesAvailability. The Unit argument is not read.
 */
package trucker.common.google.services.domain;

import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GoogleApiAvailabilityLight;

import kotlin.Unit;

import trucker.common.google.services.device.GoogleServicesAvailabilityControllerImpl;
import trucker.common.google.services.model.GoogleServicesAvailability;
import trucker.library.architecture.domain.UseCase;

public final class GoogleServicesAvailabilityUseCase$Check implements UseCase {
    public final GoogleServicesAvailabilityController controller;

    public GoogleServicesAvailabilityUseCase$Check(GoogleServicesAvailabilityController controller) {
        this.controller = controller;
    }

    @Override
    public final Object invoke(Unit unit) {
        // The controller must be a GoogleServicesAvailabilityControllerImpl, because the interface
        // offers no way to reach the Context and the cast throws ClassCastException for any other
        // implementation.
        GoogleServicesAvailabilityControllerImpl controllerImpl =
                (GoogleServicesAvailabilityControllerImpl) controller;
        int resultCode =
                GoogleApiAvailability.zab.isGooglePlayServicesAvailable(
                        controllerImpl.context, GoogleApiAvailabilityLight.GOOGLE_PLAY_SERVICES_VERSION_CODE);
        // A result code of 0 means the services are available
        return new GoogleServicesAvailability(resultCode == 0, resultCode);
    }
}
