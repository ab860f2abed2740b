/*
 * Logs TruckPresetEvent$TruckTypeOpen, then passes a callback built around the Navigation instance
 * to withNavController. It follows the same steps as the governed-speed use case but sends a
 * different event and builds a different callback.
 */
package trucker.feature.route.definition.domain;

import kotlin.Unit;

import trucker.app.device.Navigation;
import trucker.app.device.Navigation$$ExternalSyntheticLambda4;
import trucker.common.analytic.domain.AnalyticUseCase$LogEvent;
import trucker.common.route.definition.domain.RouteDefinitionNavigation;
import trucker.feature.truckspec.model.TruckPresetEvent$TruckTypeOpen;
import trucker.library.architecture.domain.UseCase;

public final class RouteDefinitionUseCase$OpenTruckType implements UseCase {
    public final RouteDefinitionNavigation navigation;
    public final AnalyticUseCase$LogEvent logAnalyticEvent;

    public RouteDefinitionUseCase$OpenTruckType(RouteDefinitionNavigation navigation, AnalyticUseCase$LogEvent logAnalyticEvent) {
        this.navigation = navigation;
        this.logAnalyticEvent = logAnalyticEvent;
    }

    @Override
    public final Object invoke(Unit unused) {
        // Logging comes first, so the event is recorded even when the cast below fails.
        this.logAnalyticEvent.invoke(TruckPresetEvent$TruckTypeOpen.INSTANCE);
        // Requires the injected RouteDefinitionNavigation to be a Navigation; otherwise this
        // throws ClassCastException.
        Navigation navigation = (Navigation) this.navigation;
        navigation.withNavController(new Navigation$$ExternalSyntheticLambda4(navigation, 26));
        return Unit.INSTANCE;
    }
}
