/*
 * Closes the current screen with one Navigation.goBack call and returns Unit; the
 * LocationNavigation must be the app's Navigation, or the cast throws.
 */
package trucker.common.location.domain;

import kotlin.Unit;

import trucker.app.device.Navigation;
import trucker.library.architecture.domain.UseCase;

public final class LocationServicesUseCase$CloseDescription implements UseCase {
    public final LocationNavigation navigation;

    public LocationServicesUseCase$CloseDescription(LocationNavigation navigation) {
        this.navigation = navigation;
    }

    @Override
    public final Object invoke(Unit unit) {
        ((Navigation) this.navigation).goBack();
        return Unit.INSTANCE;
    }
}
