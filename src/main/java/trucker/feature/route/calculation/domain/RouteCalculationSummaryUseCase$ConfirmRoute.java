/*
 * A use case that confirms the calculated route. It reads the current calculation progress, and if
 * that progress is Done with a fallback worth reporting, it logs an analytic event. The event
 * carries a label, the routes, the fallback and the current connection. It then always navigates
 * onward through Navigation.withNavController, whether or not an event was logged.
 */
package trucker.feature.route.calculation.domain;

import androidx.transition.ViewGroupUtils;

import kotlin.Unit;

import trucker.app.device.Navigation;
import trucker.app.device.Navigation$$ExternalSyntheticLambda1;
import trucker.common.analytic.domain.AnalyticUseCase$LogEvent;
import trucker.common.connection.domain.ConnectionUseCase$Load;
import trucker.common.connection.model.Connection;
import trucker.feature.route.calculation.model.ErrorFallback;
import trucker.feature.route.calculation.model.RouteCalculationEvent$RouteCalculationIgnoreOptionEvent;
import trucker.feature.route.calculation.model.RouteCalculationProgress;
import trucker.feature.route.calculation.model.RouteCalculationProgress$Done;
import trucker.library.architecture.domain.UseCase;

public final class RouteCalculationSummaryUseCase$ConfirmRoute implements UseCase {
    public final RouteCalculationUseCase$Load loadRouteCalculation;
    public final AnalyticUseCase$LogEvent logAnalyticEvent;
    public final ConnectionUseCase$Load loadConnection;
    public final RouteCalculationNavigation navigation;

    public RouteCalculationSummaryUseCase$ConfirmRoute(RouteCalculationUseCase$Load loadRouteCalculation, AnalyticUseCase$LogEvent logAnalyticEvent, ConnectionUseCase$Load loadConnection, RouteCalculationNavigation navigation) {
        this.loadRouteCalculation = loadRouteCalculation;
        this.logAnalyticEvent = logAnalyticEvent;
        this.loadConnection = loadConnection;
        this.navigation = navigation;
    }

    @Override
    public final Object invoke(Unit unit) {
        // Any progress that is not Done, such as a calculation still running, skips logging
        // entirely but still navigates below.
        RouteCalculationProgress progress = (RouteCalculationProgress) ViewGroupUtils.invoke(this.loadRouteCalculation);
        if (progress instanceof RouteCalculationProgress$Done) {
            RouteCalculationProgress$Done done = (RouteCalculationProgress$Done) progress;
            ErrorFallback fallbackUsed = done.fallbackUsed;
            // The branches key on ErrorFallback ordinals, so reordering that enum changes which
            // events are logged. Ordinal 3 is ROUTE_OPTIONS_IGNORED, 4 is TRUCK_UNSAFE and 5 is
            // ROUTE_FOR_CARS. For example, TRUCK_UNSAFE gives ordinal 4, which gives the label
            // "ROUTE_UNSAFE_ACCEPTED". NONE, NO_INTERNET and UNPAVED_ROADS_INCLUDED leave str
            // null.
            int ordinal = fallbackUsed.ordinal();
            // Only routes accepted despite a fallback are reported
            String str = null;
            if (ordinal == 3) {
                str = "ROUTE_OPTIONS_IGNORED_ACCEPTED";
            } else if (ordinal == 4) {
                str = "ROUTE_UNSAFE_ACCEPTED";
            } else if (ordinal == 5) {
                str = "ROUTE_FOR_CARS_ACCEPTED";
            }
            if (str != null) {
                // The connection is loaded only when an event is actually logged.
                this.logAnalyticEvent.invoke(new RouteCalculationEvent$RouteCalculationIgnoreOptionEvent(str, done.routes, fallbackUsed, (Connection) ViewGroupUtils.invoke(this.loadConnection)));
            }
        }
        // The injected navigation must be a Navigation instance, or this cast fails.
        Navigation navigation = (Navigation) this.navigation;
        navigation.withNavController(new Navigation$$ExternalSyntheticLambda1(navigation, 4));
        return Unit.INSTANCE;
    }
}
