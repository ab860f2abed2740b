package trucker.feature.settings.domain;

import kotlin.Unit;

import trucker.app.device.Navigation;
import trucker.app.device.Navigation$$ExternalSyntheticLambda1;
import trucker.library.architecture.domain.UseCase;

/**
 * Runs a navigation action through the app Navigation and returns Unit.
 */
public final class SettingsUseCase$OpenShare implements UseCase {
    public final SettingsNavigation navigation;

    public SettingsUseCase$OpenShare(SettingsNavigation navigation) {
        navigation.getClass();
        this.navigation = navigation;
    }

    @Override
    public final Object invoke(Unit unit) {
        unit.getClass();
        // The cast throws ClassCastException if the injected SettingsNavigation is not a
        // Navigation.
        Navigation navigation = (Navigation) this.navigation;
        navigation.getClass();
        navigation.withNavController(new Navigation$$ExternalSyntheticLambda1(navigation, 12));
        return Unit.INSTANCE;
    }
}
