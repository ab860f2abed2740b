/*
 * Use case that opens the driver profile summary by passing Navigation.withNavController a
 * callback bound to the same Navigation instance.
 */
package trucker.common.profile.domain;

import java.util.Objects;

import kotlin.Unit;

import trucker.app.device.Navigation;
import trucker.app.device.Navigation$$ExternalSyntheticLambda5;
import trucker.library.architecture.domain.UseCase;

public final class DriverProfileUseCase$GoToDriverProfile implements UseCase {

    public final DriverProfileNavigation navigation;

    public DriverProfileUseCase$GoToDriverProfile(DriverProfileNavigation navigation) {
        Objects.requireNonNull(navigation);
        this.navigation = navigation;
    }


    @Override
    public final Object invoke(Unit unit) {
        Objects.requireNonNull(unit);

        // The cast throws ClassCastException if the injected DriverProfileNavigation is not a
        // Navigation, so only that implementation works here.
        Navigation navigation = (Navigation) this.navigation;
        // The callback captures the navigation so it can act on the controller that
        // withNavController provides.
        navigation.withNavController(new Navigation$$ExternalSyntheticLambda5(navigation, 16));
        return Unit.INSTANCE;
    }
}
