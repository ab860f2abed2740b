/*
 * Use case that takes Unit and performs a navigation action through the app's Navigation, then
 * returns Unit.
 */
package trucker.feature.legal.domain;

import kotlin.Unit;

import trucker.app.device.Navigation;
import trucker.app.device.Navigation$$ExternalSyntheticLambda5;
import trucker.library.architecture.domain.UseCase;

public final class LegalUseCase$OpenDebug implements UseCase {
    public final LegalNavigation navigation;

    public LegalUseCase$OpenDebug(LegalNavigation legalNavigation) {
        legalNavigation.getClass();
        this.navigation = legalNavigation;
    }

    @Override
    public final Object invoke(Object obj) {
        Unit unit = (Unit) obj;
        unit.getClass();
        // The injected LegalNavigation must be the app's Navigation, or this throws
        // ClassCastException.
        Navigation navigation = (Navigation) this.navigation;
        navigation.getClass();
        // The lambda's number selects which navigation action runs once the nav controller is
        // available.
        navigation.withNavController(new Navigation$$ExternalSyntheticLambda5(navigation, 10));
        return Unit.INSTANCE;
    }
}
