/*
 * Use cases that open display-related settings screens. Each one keeps the DisplayNavigation it
 * was given and casts it to the app's Navigation. It then hands withNavController an action built
 * on that same Navigation. OpenHudSettings also logs an analytic event before navigating. The
 * private constructor leaves the outer class as a namespace only.
 */
package trucker.feature.display.domain;

import androidx.annotation.NonNull;
import kotlin.Unit;
import trucker.app.device.Navigation$$ExternalSyntheticLambda1;
import trucker.app.device.Navigation$$ExternalSyntheticLambda4;
import trucker.app.device.Navigation;
import trucker.common.analytic.domain.AnalyticUseCase;
import trucker.common.hud.model.HudSettingsOpenedEvent;
import trucker.library.architecture.domain.UseCase;

public final class DisplayUseCase {

    /**
     * No instances; the nested classes are used directly.
     */
    private DisplayUseCase() {
    }

    public static final class OpenGuidanceSettings implements UseCase<Unit, Unit> {

        public final DisplayNavigation navigation;

        public OpenGuidanceSettings(@NonNull DisplayNavigation navigation) {
            super();

            this.navigation = navigation;
        }

        @NonNull
        @Override
        public Unit invoke(@NonNull Unit param) {
            // The cast assumes the injected DisplayNavigation is Navigation; any other
            // implementation throws ClassCastException here.
            final var navigation = (Navigation) this.navigation;

            navigation.withNavController(new Navigation$$ExternalSyntheticLambda4(navigation, 9));

            return Unit.INSTANCE;
        }

    }

    public static final class OpenHudSettings implements UseCase<Unit, Unit> {

        public final DisplayNavigation navigation;
        public final AnalyticUseCase.LogEvent logAnalyticEvent;

        public OpenHudSettings(@NonNull DisplayNavigation navigation, @NonNull AnalyticUseCase.LogEvent logAnalyticEvent) {
            super();

            this.navigation = navigation;
            this.logAnalyticEvent = logAnalyticEvent;
        }

        @NonNull
        @Override
        public Unit invoke(@NonNull Unit param) {
            // The event is logged first, so it is already recorded even if the navigation call
            // that follows throws.
            logAnalyticEvent.invoke(HudSettingsOpenedEvent.INSTANCE);

            final var navigation = (Navigation) this.navigation;

            navigation.withNavController(new Navigation$$ExternalSyntheticLambda1(navigation, 11));

            return Unit.INSTANCE;
        }

    }

    public static final class OpenRouteWarningsSettings implements UseCase<Unit, Unit> {

        public final DisplayNavigation navigation;

        public OpenRouteWarningsSettings(@NonNull DisplayNavigation navigation) {
            super();

            this.navigation = navigation;
        }

        @NonNull
        @Override
        public Unit invoke(@NonNull Unit param) {
            // Same cast precondition as OpenGuidanceSettings: the navigation must be the app's
            // Navigation.
            final var navigation = (Navigation) this.navigation;

            navigation.withNavController(new Navigation$$ExternalSyntheticLambda1(navigation, 18));

            return Unit.INSTANCE;
        }

    }
}
