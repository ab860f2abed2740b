package trucker.feature.guidance.domain;

import kotlin.Unit;

import trucker.app.device.Navigation;
import trucker.app.device.Navigation$$ExternalSyntheticLambda5;
import trucker.library.architecture.domain.UseCase;

public final class MapSettingsUseCase {

public static final class Open implements UseCase {
    public final GuidanceFeatureNavigation navigation;

    public Open(GuidanceFeatureNavigation navigation) {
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
        navigation.withNavController(new Navigation$$ExternalSyntheticLambda5(navigation, 13));
        return Unit.INSTANCE;
    }
}
}
