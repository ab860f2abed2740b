/*
 * Holds the two navigation actions of the driver profile screens: Exit drops the from-notification
 * flag and goes back, and GoFinish moves on through the app's Navigation. Both read the
 * DriverProfileNavigation they are given as the concrete Navigation class. profileScreensModule
 * registers both with factoryOf, so each injection builds a new instance.
 */
package trucker.feature.profile.domain;

import kotlin.Unit;
import trucker.app.device.Navigation;
import trucker.common.profile.domain.DriverProfileNavigation;
import trucker.library.architecture.domain.UseCase;
import trucker.app.device.Navigation$$ExternalSyntheticLambda4;

public final class ProfileUseCase {

    private ProfileUseCase() {
    }

    public static final class Exit implements UseCase {
        public final trucker.common.profile.domain.ProfileUseCase.SetProfileFromNotification setProfileFromNotification;
        public final DriverProfileNavigation navigation;

        public Exit(trucker.common.profile.domain.ProfileUseCase.SetProfileFromNotification setProfileFromNotification, DriverProfileNavigation navigation) {
            // Constructors store their arguments without null checks, so a null dependency fails
            // only on invoke.
            this.setProfileFromNotification = setProfileFromNotification;
            this.navigation = navigation;
        }

        /**
         * The from-notification flag is cleared before goBack runs. The navigation must be a
         * Navigation, or the cast throws ClassCastException.
         */
        @Override
        public final Object invoke(Unit unit) {
            this.setProfileFromNotification.invoke(false);
            ((Navigation) this.navigation).goBack();
            return Unit.INSTANCE;
        }
    }

    public static final class GoFinish implements UseCase {
        public final DriverProfileNavigation navigation;

        public GoFinish(DriverProfileNavigation navigation) {
            this.navigation = navigation;
        }

        @Override
        public final Object invoke(Unit unit) {
            // Cast as in Exit: a DriverProfileNavigation that is not a Navigation throws
            // ClassCastException here.
            Navigation navigation = (Navigation) this.navigation;
            navigation.withNavController(new Navigation$$ExternalSyntheticLambda4(navigation, 25));
            return Unit.INSTANCE;
        }
    }
}
