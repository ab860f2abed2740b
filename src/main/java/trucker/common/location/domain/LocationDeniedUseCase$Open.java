/*
 * Runs a Navigation lambda through withNavController and returns Unit; the LocationNavigation it
 * receives must be the app's Navigation, or the cast throws.
 */
package trucker.common.location.domain;

import kotlin.Unit;

import trucker.app.device.Navigation;
import trucker.app.device.Navigation$$ExternalSyntheticLambda5;
import trucker.library.architecture.domain.UseCase;

public final class LocationDeniedUseCase$Open implements UseCase {
    public final LocationNavigation navigation;

    public LocationDeniedUseCase$Open(LocationNavigation navigation) {
        this.navigation = navigation;
    }

    @Override
    public final Object invoke(Unit unit) {
        Navigation navigation = (Navigation) this.navigation;
        // This lambda, built over the same Navigation instance, fixes which destination opens.
        navigation.withNavController(new Navigation$$ExternalSyntheticLambda5(navigation, 7));
        return Unit.INSTANCE;
    }
}
