/*
 * Navigation use case that casts its SettingsNavigation to Navigation and runs a shared lambda
 * (index 11) through withNavController, returning Unit; a non-Navigation implementation throws
 * ClassCastException.
 */
package trucker.feature.settings.domain;

import kotlin.Unit;
import kotlin.time.InstantKt$$ExternalSyntheticLambda5;

import trucker.app.device.Navigation;
import trucker.library.architecture.domain.UseCase;

public final class SettingsUseCase$OpenChats implements UseCase {
    public final SettingsNavigation navigation;

    public SettingsUseCase$OpenChats(SettingsNavigation navigation) {
        navigation.getClass();
        this.navigation = navigation;
    }

    @Override
    public final Object invoke(Unit unit) {
        unit.getClass();
        ((Navigation) navigation).withNavController(new InstantKt$$ExternalSyntheticLambda5(11));
        return Unit.INSTANCE;
    }
}
