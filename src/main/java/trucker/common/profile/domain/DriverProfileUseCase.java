/*
 * Three use cases, each forwarding one navigation request (back, to the driver profile, or to the
 * profile) to the DriverProfileNavigation given at construction, then returning Unit.INSTANCE.
 * Constructors and invoke methods throw NullPointerException through Objects.requireNonNull before
 * anything is stored or navigated.
 */
package trucker.common.profile.domain;

import java.util.Objects;

import kotlin.Unit;

import trucker.library.architecture.domain.UseCase;

public final class DriverProfileUseCase {

    private DriverProfileUseCase() {
    }

    public static final class GoBack implements UseCase<Unit, Unit> {

        /**
         * Public and final: the same navigation serves every call of this instance.
         */
        public final DriverProfileNavigation navigation;

        public GoBack(DriverProfileNavigation navigation) {
            Objects.requireNonNull(navigation);
            this.navigation = navigation;
        }

        /**
         * Rejects a null argument.
         */
        @Override
        public final Unit invoke(Unit unit) {
            Objects.requireNonNull(unit);

            // Reached only after the null check, so a null input never triggers navigation.
            this.navigation.goBack();
            return Unit.INSTANCE;
        }
    }

    public static final class GoToDriverProfile implements UseCase<Unit, Unit> {

        public final DriverProfileNavigation navigation;

        public GoToDriverProfile(DriverProfileNavigation navigation) {
            Objects.requireNonNull(navigation);
            this.navigation = navigation;
        }

        /**
         * Rejects a null argument.
         */
        @Override
        public final Unit invoke(Unit unit) {
            Objects.requireNonNull(unit);

            // Calls goToDriverProfile, unlike GoToProfile, which calls goToProfile.
            this.navigation.goToDriverProfile();
            return Unit.INSTANCE;
        }
    }

    /**
     * Keeps the navigation given at construction, which must not be null.
     */
    public static final class GoToProfile implements UseCase<Unit, Unit> {

        public final DriverProfileNavigation navigation;

        public GoToProfile(DriverProfileNavigation navigation) {
            Objects.requireNonNull(navigation);
            this.navigation = navigation;
        }

        @Override
        public final Unit invoke(Unit unit) {
            // A null input throws here, before goToProfile is called.
            Objects.requireNonNull(unit);

            this.navigation.goToProfile();
            return Unit.INSTANCE;
        }
    }
}
