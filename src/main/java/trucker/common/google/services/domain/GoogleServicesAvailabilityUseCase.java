/*
 * Checks whether Google Play services work on this device and records when they do not. Check asks
 * GoogleApiAvailability for the device status against the client library's version code. Store
 * runs the same check but records the services as unavailable, keeping only the check's result
 * code, and does the write in the background through storeInBackground. Available and its
 * subclasses carry the reason for the Store call.
 */
package trucker.common.google.services.domain;

import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GoogleApiAvailabilityLight;

import kotlin.Unit;

import trucker.common.google.services.data.StoreAvailability;
import trucker.common.google.services.device.GoogleServicesAvailabilityControllerImpl;
import trucker.common.google.services.model.GoogleServicesAvailability;
import trucker.common.security.model.FetchStatus;
import trucker.library.architecture.domain.UseCase;

/**
 * Whether Google Play services work on this device.
 */
public final class GoogleServicesAvailabilityUseCase {
    private GoogleServicesAvailabilityUseCase() {
    }

    public static final class Check implements UseCase<Unit, GoogleServicesAvailability> {
        public final GoogleServicesAvailabilityController controller;

        public Check(GoogleServicesAvailabilityController controller) {
            this.controller = controller;
        }

        @Override
        public final GoogleServicesAvailability invoke(Unit unit) {
            return check(controller);
        }
    }

    /**
     * Shared by Check and Store so both read the same device status; the controller is cast to
     * GoogleServicesAvailabilityControllerImpl for its context, so any other controller throws
     * ClassCastException.
     */
    static GoogleServicesAvailability check(GoogleServicesAvailabilityController controller) {
        GoogleServicesAvailabilityControllerImpl controllerImpl =
                (GoogleServicesAvailabilityControllerImpl) controller;
        // Any non-zero code is a ConnectionResult value, for example SERVICE_MISSING when the
        // services are absent or SERVICE_VERSION_UPDATE_REQUIRED when they are older than
        // GOOGLE_PLAY_SERVICES_VERSION_CODE.
        int resultCode =
                GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(
                        controllerImpl.context, GoogleApiAvailabilityLight.GOOGLE_PLAY_SERVICES_VERSION_CODE);
        // A result code of 0 means the services are available
        return new GoogleServicesAvailability(resultCode == 0, resultCode);
    }

    public static final class Store implements UseCase<Available, Unit> {
        public final GoogleServicesAvailabilityController controller;
        public final StoreGoogleServicesAvailabilityRepository repository;

        public Store(
                GoogleServicesAvailabilityController controller,
                StoreGoogleServicesAvailabilityRepository repository) {
            this.controller = controller;
            this.repository = repository;
        }

        /**
         * Records services as unavailable, with the code the device check gives now; the store
         * runs in the background.
         */
        @Override
        public final Unit invoke(Available available) {
            // The device check runs on the caller's thread before the launch; only the repository
            // write is deferred, so invoke returns before the record is stored.
            StoreAvailability.storeInBackground(repository, new GoogleServicesAvailability(false, check(controller).resultCode));
            return Unit.INSTANCE;
        }
    }

    /**
     * Why Google services count as available or not.
     */
    public abstract static class Available {
        public abstract static class No extends Available {
            /**
             * A Google service (the secrets fetch) failed.
             */
            public static final class Google extends No {
                public final FetchStatus.Failed failure;

                public Google(FetchStatus.Failed failure) {
                    this.failure = failure;
                }
            }
        }
    }
}
