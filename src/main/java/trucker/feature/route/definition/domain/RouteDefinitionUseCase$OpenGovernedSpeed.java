/*
 * Logs the GovernedSpeedEvent$Open analytic event, then passes a callback built around the
 * Navigation instance to withNavController. Callers invoke it with Unit and get Unit back, and the
 * event is always logged before the cast and navigation step run.
 */
package trucker.feature.route.definition.domain;

import kotlin.Unit;

import trucker.app.device.Navigation;
import trucker.app.device.Navigation$$ExternalSyntheticLambda5;
import trucker.common.analytic.domain.AnalyticUseCase$LogEvent;
import trucker.common.route.definition.domain.RouteDefinitionNavigation;
import trucker.common.route.model.GovernedSpeedEvent$Open;
import trucker.library.architecture.domain.UseCase;

public final class RouteDefinitionUseCase$OpenGovernedSpeed implements UseCase {
    public final RouteDefinitionNavigation navigation;
    public final AnalyticUseCase$LogEvent logAnalyticEvent;

    public RouteDefinitionUseCase$OpenGovernedSpeed(RouteDefinitionNavigation navigator, AnalyticUseCase$LogEvent logAnalyticEvent) {
        this.navigation = navigator;
        this.logAnalyticEvent = logAnalyticEvent;
    }

    @Override
    public final Object invoke(Unit unused) {
        this.logAnalyticEvent.invoke(GovernedSpeedEvent$Open.INSTANCE);
        // The cast assumes the injected RouteDefinitionNavigation is a Navigation; any other
        // implementation throws ClassCastException here, after the event has already been logged.
        Navigation navigation = (Navigation) this.navigation;
        navigation.withNavController(new Navigation$$ExternalSyntheticLambda5(navigation, 18));
        return Unit.INSTANCE;
    }
}
