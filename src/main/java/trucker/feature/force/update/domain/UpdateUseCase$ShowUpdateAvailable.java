package trucker.feature.force.update.domain;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

import trucker.app.device.Navigation;
import trucker.app.device.Navigation$$ExternalSyntheticLambda4;
import trucker.library.architecture.domain.UseCase;

/**
 * Navigates through withNavController on the app Navigation. The injected AppUpdateNavigation must
 * be that class or the cast throws.
 */
public final class UpdateUseCase$ShowUpdateAvailable implements UseCase {

    public final AppUpdateNavigation navigation;

    public UpdateUseCase$ShowUpdateAvailable(@NotNull AppUpdateNavigation navigation) {
        super();
        if (navigation == null) {
            throw new NullPointerException("navigation is marked non-null but is null");
        }
        this.navigation = navigation;
    }

    @Override
    public Object invoke(@NotNull Unit param) {
        // A null from Java is rejected before any navigation starts.
        if (param == null) {
            throw new NullPointerException("param is marked non-null but is null");
        }
        Navigation appNavigation = (Navigation) this.navigation;
        appNavigation.withNavController(new Navigation$$ExternalSyntheticLambda4(appNavigation, 16));
        return Unit.INSTANCE;
    }

}
