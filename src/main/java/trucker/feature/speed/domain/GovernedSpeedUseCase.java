/*
 * GoBack is the speed screen's only use case here: it ignores its Unit input and returns to the
 * previous destination.
 */
package trucker.feature.speed.domain;

import kotlin.Unit;

import trucker.app.device.Navigation;
import trucker.library.architecture.domain.UseCase;

public final class GovernedSpeedUseCase {

public static final class GoBack implements UseCase<Unit, Unit> {
    public final SpeedNavigation navigation;

    public GoBack(SpeedNavigation navigation) {
        this.navigation = navigation;
    }

    /**
     * The SpeedNavigation must also be a Navigation, or the cast throws ClassCastException.
     */
    @Override
    public final Unit invoke(Unit data) {
        ((Navigation) this.navigation).goBack();
        return Unit.INSTANCE;
    }
}
}
