package trucker.feature.profile.domain;

import kotlin.Unit;

import trucker.app.device.Navigation;
import trucker.app.device.Navigation$$ExternalSyntheticLambda4;
import trucker.common.profile.domain.DriverProfileNavigation;
import trucker.library.architecture.domain.UseCase;

public final class ProfileUseCase$GoFinish implements UseCase {
    public final DriverProfileNavigation navigation;

    public ProfileUseCase$GoFinish(DriverProfileNavigation navigation) {
        this.navigation = navigation;
    }

    @Override
    public final Object invoke(Unit unit) {
        // DriverProfileNavigation must be a Navigation instance, or this cast throws
        // ClassCastException. The navigation itself runs through withNavController.
        Navigation navigation = (Navigation) this.navigation;
        navigation.withNavController(new Navigation$$ExternalSyntheticLambda4(navigation, 25));
        return Unit.INSTANCE;
    }
}
