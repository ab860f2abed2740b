package trucker.feature.settings.domain;

import kotlin.Unit;

import trucker.app.device.Navigation;
import trucker.app.device.Navigation$$ExternalSyntheticLambda5;
import trucker.library.architecture.domain.UseCase;

/**
 * Runs a navigation action through withNavController and returns Unit.
 */
public final class SettingsUseCase$OpenAudioSettings implements UseCase {
    public final SettingsNavigation navigation;

    public SettingsUseCase$OpenAudioSettings(SettingsNavigation navigation) {
        navigation.getClass();
        this.navigation = navigation;
    }

    @Override
    public final Object invoke(Unit unit) {
        unit.getClass();
        // The cast requires the injected SettingsNavigation to be a Navigation, otherwise
        // ClassCastException.
        Navigation navigation = (Navigation) this.navigation;
        navigation.getClass();
        navigation.withNavController(new Navigation$$ExternalSyntheticLambda5(navigation, 1));
        return Unit.INSTANCE;
    }
}
