/*
 * Error runs one navigation action when invoked with Unit. It casts its OfflineNavigation to the
 * app's Navigation and passes withNavController a lambda bound to that same navigation.
 */
package trucker.common.offline.domain;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import trucker.app.device.Navigation;
import trucker.app.device.Navigation$$ExternalSyntheticLambda1;
import trucker.library.architecture.domain.UseCase;

/**
 * Container of the UpdatingProgressUseCase use cases.
 */
public final class UpdatingProgressUseCase {
    private UpdatingProgressUseCase() {
    }

    public static final class Error implements UseCase{

        public final OfflineNavigation navigation;

        public Error(final OfflineNavigation navigation) {

            Intrinsics.checkNotNullParameter(navigation, "navigation");
            this.navigation = navigation;
        }

        @Override
        public final Object invoke(final Unit input) {

            Intrinsics.checkNotNullParameter(input, "input");
            // The injected navigation must be an instance of the app's Navigation, or this cast
            // throws ClassCastException.
            final Navigation navigation = (Navigation) this.navigation;
            navigation.withNavController(new Navigation$$ExternalSyntheticLambda1(navigation, 3));
            return Unit.INSTANCE;
        }
    }
}
