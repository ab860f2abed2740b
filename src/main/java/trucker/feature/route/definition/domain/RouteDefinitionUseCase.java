package trucker.feature.route.definition.domain;

import kotlin.Unit;

import trucker.app.device.Navigation;
import trucker.app.device.Navigation$$ExternalSyntheticLambda4;
import trucker.app.device.Navigation$$ExternalSyntheticLambda5;
import trucker.app.device.Navigation$$ExternalSyntheticLambda8;
import trucker.common.analytic.domain.AnalyticUseCase;
import trucker.common.route.definition.domain.RouteDefinitionNavigation;
import trucker.common.route.model.GovernedSpeedEvent;
import trucker.feature.truckspec.model.TruckPresetEvent;
import trucker.library.architecture.domain.UseCase;

/**
 * The route parameter shortcuts of route definition: governed speed, route settings and truck type.
 * Each requires the injected RouteDefinitionNavigation to be a Navigation; any other
 * implementation throws ClassCastException.
 */
public final class RouteDefinitionUseCase {

    private RouteDefinitionUseCase() {
    }

    /*
     * Logs the GovernedSpeedEvent.Open analytic event, then passes a callback built around the
     * Navigation instance to withNavController. Callers invoke it with Unit and get Unit back, and
     * the event is always logged before the cast and navigation step run.
     */
    public static final class OpenGovernedSpeed implements UseCase<Unit, Unit> {
        public final RouteDefinitionNavigation navigation;
        public final AnalyticUseCase.LogEvent logAnalyticEvent;

        public OpenGovernedSpeed(RouteDefinitionNavigation navigator, AnalyticUseCase.LogEvent logAnalyticEvent) {
            this.navigation = navigator;
            this.logAnalyticEvent = logAnalyticEvent;
        }

        @Override
        public final Unit invoke(Unit unused) {
            this.logAnalyticEvent.invoke(GovernedSpeedEvent.Open.INSTANCE);
            // The cast happens after the event has already been logged.
            Navigation navigation = (Navigation) this.navigation;
            navigation.withNavController(new Navigation$$ExternalSyntheticLambda5(navigation, 18));
            return Unit.INSTANCE;
        }
    }

    /*
     * Hands a callback built around the Navigation instance to withNavController and logs no
     * analytic event; invoke ignores its Unit argument and returns Unit.
     */
    public static final class OpenRouteSettings implements UseCase<Unit, Unit> {
        public final RouteDefinitionNavigation navigation;

        public OpenRouteSettings(RouteDefinitionNavigation navigator) {
            this.navigation = navigator;
        }

        @Override
        public final Unit invoke(Unit unused) {
            Navigation navigation = (Navigation) this.navigation;
            navigation.withNavController(new Navigation$$ExternalSyntheticLambda8(navigation, 7));
            return Unit.INSTANCE;
        }
    }

    /*
     * Logs TruckPresetEvent.TruckTypeOpen, then passes a callback built around the Navigation
     * instance to withNavController. It follows the same steps as the governed-speed use case but
     * sends a different event and builds a different callback.
     */
    public static final class OpenTruckType implements UseCase<Unit, Unit> {
        public final RouteDefinitionNavigation navigation;
        public final AnalyticUseCase.LogEvent logAnalyticEvent;

        public OpenTruckType(RouteDefinitionNavigation navigation, AnalyticUseCase.LogEvent logAnalyticEvent) {
            this.navigation = navigation;
            this.logAnalyticEvent = logAnalyticEvent;
        }

        @Override
        public final Unit invoke(Unit unused) {
            // Logging comes first, so the event is recorded even when the cast below fails.
            this.logAnalyticEvent.invoke(TruckPresetEvent.TruckTypeOpen.INSTANCE);
            Navigation navigation = (Navigation) this.navigation;
            navigation.withNavController(new Navigation$$ExternalSyntheticLambda4(navigation, 26));
            return Unit.INSTANCE;
        }
    }
}
