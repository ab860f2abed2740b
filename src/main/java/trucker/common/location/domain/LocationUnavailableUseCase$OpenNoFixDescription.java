/*
 * Runs a Navigation lambda through withNavController and returns Unit; the LocationNavigation it
 * receives must be the app's Navigation, or the cast throws.
 */
package trucker.common.location.domain;

import kotlin.Unit;

import trucker.app.device.Navigation;
import trucker.app.device.Navigation$$ExternalSyntheticLambda5;
import trucker.library.architecture.domain.UseCase;

public final class LocationUnavailableUseCase$OpenNoFixDescription implements UseCase {
    public final LocationNavigation navigation;

    public LocationUnavailableUseCase$OpenNoFixDescription(LocationNavigation navigation) {
        this.navigation = navigation;
    }

    @Override
    public final Object invoke(Unit unit) {
        Navigation navigation = (Navigation) this.navigation;
        // This lambda, built over the same Navigation, sets which screen opens; the no-permission
        // variant uses a different lambda class and argument.
        navigation.withNavController(new Navigation$$ExternalSyntheticLambda5(navigation, 21));
        return Unit.INSTANCE;
    }
}
