/*
 * Runs a Navigation lambda through withNavController to open a description screen and returns
 * Unit; the LocationNavigation must be a Navigation.
 */
package trucker.common.location.domain;

import kotlin.Unit;

import trucker.app.device.Navigation;
import trucker.app.device.Navigation$$ExternalSyntheticLambda1;
import trucker.library.architecture.domain.UseCase;

public final class LocationServicesUseCase$OpenDescription implements UseCase {
    public final LocationNavigation navigation;

    public LocationServicesUseCase$OpenDescription(LocationNavigation navigation) {
        this.navigation = navigation;
    }

    @Override
    public final Object invoke(Unit unit) {
        Navigation navigation = (Navigation) this.navigation;
        // This lambda, built over the same Navigation instance, fixes which destination opens.
        navigation.withNavController(new Navigation$$ExternalSyntheticLambda1(navigation, 1));
        return Unit.INSTANCE;
    }
}
