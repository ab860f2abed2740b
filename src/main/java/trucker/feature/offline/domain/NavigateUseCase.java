/*
 * Hands a single navigation action to the app's Navigation through withNavController and returns
 * Unit.
 */
package trucker.feature.offline.domain;

import kotlin.Unit;
import trucker.app.device.Navigation$$ExternalSyntheticLambda1;
import trucker.app.device.Navigation;
import trucker.common.offline.domain.OfflineNavigation;
import trucker.library.architecture.domain.UseCase;

public final class NavigateUseCase {

    private NavigateUseCase() {
    }

    public static final class OpenUpdateAvailable implements UseCase {

        public final OfflineNavigation navigation;

        public OpenUpdateAvailable(OfflineNavigation navigation) {
            this.navigation = navigation;
        }

        @Override
        public final Object invoke(Unit unit) {
            // The injected OfflineNavigation must be a Navigation; any other implementation makes
            // this cast throw ClassCastException.
            Navigation offlineNavigation = (Navigation) this.navigation;
            offlineNavigation.withNavController(new Navigation$$ExternalSyntheticLambda1(offlineNavigation, 25));
            return Unit.INSTANCE;
        }

    }
}
