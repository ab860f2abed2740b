/*
 * Navigates back one step through the injected navigation, which must be a Navigation instance or
 * the cast throws, and returns Unit.
 */
package trucker.feature.force.subscribe.domain;

import kotlin.Unit;

import trucker.app.device.Navigation;
import trucker.library.architecture.domain.UseCase;

public final class ForceSubscribeUseCase$GoBack implements UseCase {
    public final ForceSubscribeNavigation navigation;

    public ForceSubscribeUseCase$GoBack(ForceSubscribeNavigation navigation) {
        this.navigation = navigation;
    }

    @Override
    public Object invoke() {
        ((Navigation) this.navigation).goBack();
        return Unit.INSTANCE;
    }
}
