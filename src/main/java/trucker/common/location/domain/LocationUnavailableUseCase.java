/*
 * Three navigation actions for screens that describe why location is unavailable. CloseDescription
 * goes back. OpenNoFixDescription and OpenNoPermissionDescription each give withNavController a
 * navigation lambda, and the two differ in lambda class and constant argument. Each class casts
 * its navigation to the concrete Navigation implementation.
 */
package trucker.common.location.domain;

import kotlin.Unit;
import trucker.app.device.Navigation;
import trucker.library.architecture.domain.UseCase;
import trucker.app.device.Navigation$$ExternalSyntheticLambda5;
import trucker.app.device.Navigation$$ExternalSyntheticLambda4;

/**
 * Container of the LocationUnavailableUseCase use cases.
 */
public final class LocationUnavailableUseCase {
    /**
     * Private, so the class serves only as a container for the nested use cases.
     */
    private LocationUnavailableUseCase() {
    }

    public static final class CloseDescription implements UseCase {
        public final LocationNavigation navigation;

        public CloseDescription(LocationNavigation navigation) {
            this.navigation = navigation;
        }

        @Override
        public final Object invoke(Unit unit) {
            ((Navigation) this.navigation).goBack();
            return Unit.INSTANCE;
        }
    }

    public static final class OpenNoFixDescription implements UseCase {
        public final LocationNavigation navigation;

        public OpenNoFixDescription(LocationNavigation navigation) {
            this.navigation = navigation;
        }

        @Override
        public final Object invoke(Unit unit) {
            Navigation navigation = (Navigation) this.navigation;
            // The lambda is built with the navigation and a constant, and is run by
            // withNavController to move to the no-fix description.
            navigation.withNavController(new Navigation$$ExternalSyntheticLambda5(navigation, 21));
            return Unit.INSTANCE;
        }
    }

    public static final class OpenNoPermissionDescription implements UseCase {
        public final LocationNavigation navigation;

        public OpenNoPermissionDescription(LocationNavigation navigation) {
            this.navigation = navigation;
        }

        @Override
        public final Object invoke(Unit unit) {
            Navigation navigation = (Navigation) this.navigation;
            // A different lambda class and constant from the no-fix action, which is what leads
            // this one to the no-permission description.
            navigation.withNavController(new Navigation$$ExternalSyntheticLambda4(navigation, 13));
            return Unit.INSTANCE;
        }
    }
}
