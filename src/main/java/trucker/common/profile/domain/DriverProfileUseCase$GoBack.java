/*
 * Use case that sends the driver back one screen by casting its DriverProfileNavigation to
 * Navigation and calling goBack.
 */
package trucker.common.profile.domain;

import java.util.Objects;

import kotlin.Unit;

import trucker.app.device.Navigation;
import trucker.library.architecture.domain.UseCase;

public final class DriverProfileUseCase$GoBack implements UseCase {

    public final DriverProfileNavigation navigation;

    public DriverProfileUseCase$GoBack(DriverProfileNavigation navigation) {
        Objects.requireNonNull(navigation);
        this.navigation = navigation;
    }


    @Override
    public final Object invoke(Unit unit) {
        // A null argument throws NullPointerException before any navigation happens; another
        // navigation implementation fails at the cast.
        Objects.requireNonNull(unit);

        ((Navigation) this.navigation).goBack();
        return Unit.INSTANCE;
    }
}
