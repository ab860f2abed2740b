package trucker.feature.guidance.domain;

import kotlin.Unit;

import trucker.app.device.Navigation;
import trucker.app.device.Navigation$$ExternalSyntheticLambda1;
import trucker.library.architecture.domain.UseCase;

public final class MenuUseCase$OpenSettings implements UseCase {
    public final GuidanceFeatureNavigation navigation;

    public MenuUseCase$OpenSettings(GuidanceFeatureNavigation navigation) {
        ((Object) navigation).getClass();
        this.navigation = navigation;
    }

    /**
     * Navigation runs through withNavController, so the move happens inside that callback, not
     * directly here.
     */
    @Override
    public final Object invoke(Unit unit) {
        unit.getClass();
        Navigation navigation = (Navigation) this.navigation;
        navigation.withNavController(new Navigation$$ExternalSyntheticLambda1(navigation, 27));
        return Unit.INSTANCE;
    }
}
