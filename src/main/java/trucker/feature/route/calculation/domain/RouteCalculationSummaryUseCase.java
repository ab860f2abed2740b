/*
 * Handles the two exits from the route calculation summary. Close clears the upcoming POI routes
 * and goes back; ConfirmRoute, when the calculation is done, logs an analytic event for routes
 * accepted under certain fallbacks and then navigates on. Navigation is cast to Navigation, so
 * another RouteCalculationNavigation implementation fails with ClassCastException.
 */
package trucker.feature.route.calculation.domain;

import trucker.library.mvvm.system.UseCases;
import kotlin.Unit;
import trucker.app.device.Navigation;
import trucker.common.upcoming.poi.domain.UpcomingPoiUseCase;
import trucker.library.architecture.domain.UseCase;
import trucker.app.device.Navigation$$ExternalSyntheticLambda1;
import trucker.common.analytic.domain.AnalyticUseCase;
import trucker.common.connection.domain.ConnectionUseCase;
import trucker.common.connection.model.Connection;
import trucker.feature.route.calculation.model.ErrorFallback;
import trucker.feature.route.calculation.model.RouteCalculationEvent;
import trucker.feature.route.calculation.model.RouteCalculationProgress;

public final class RouteCalculationSummaryUseCase {

  public static final class Close implements UseCase {
      public final UpcomingPoiUseCase.ClearRoutes clearUpcomingPois;
      public final RouteCalculationNavigation navigation;

      public Close(UpcomingPoiUseCase.ClearRoutes clearUpcomingPois, RouteCalculationNavigation navigation) {
          this.clearUpcomingPois = clearUpcomingPois;
          this.navigation = navigation;
      }

      @Override
      public final Object invoke(Unit unit) {
          // Clears the upcoming POI routes first, then goes back one screen.
          UseCases.invoke(this.clearUpcomingPois);
          ((Navigation) this.navigation).goBack();
          return Unit.INSTANCE;
      }
  }

  public static final class ConfirmRoute implements UseCase {
      public final RouteCalculationUseCase.Load loadRouteCalculation;
      public final AnalyticUseCase.LogEvent logAnalyticEvent;
      public final ConnectionUseCase.Load loadConnection;
      public final RouteCalculationNavigation navigation;

      public ConfirmRoute(RouteCalculationUseCase.Load loadRouteCalculation, AnalyticUseCase.LogEvent logAnalyticEvent, ConnectionUseCase.Load loadConnection, RouteCalculationNavigation navigation) {
          this.loadRouteCalculation = loadRouteCalculation;
          this.logAnalyticEvent = logAnalyticEvent;
          this.loadConnection = loadConnection;
          this.navigation = navigation;
      }

      @Override
      public final Object invoke(Unit unit) {
          RouteCalculationProgress progress = (RouteCalculationProgress) UseCases.invoke(this.loadRouteCalculation);
          // Any progress other than Done skips logging, but the navigation at the end still runs.
          if (progress instanceof RouteCalculationProgress.Done) {
              RouteCalculationProgress.Done done = (RouteCalculationProgress.Done) progress;
              ErrorFallback fallbackUsed = done.getFallbackUsed();
              // The event name follows the fallback's position in its enum: ordinal 3 gives
              // ROUTE_OPTIONS_IGNORED_ACCEPTED, 4 gives ROUTE_UNSAFE_ACCEPTED, 5 gives
              // ROUTE_FOR_CARS_ACCEPTED, and any other ordinal leaves str null so nothing is
              // logged; reordering the enum changes which event is sent.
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
                  // The event carries the routes, the fallback and the connection read at confirm
                  // time.
                  this.logAnalyticEvent.invoke(new RouteCalculationEvent.RouteCalculationIgnoreOptionEvent(str, done.getRoutes(), fallbackUsed, (Connection) UseCases.invoke(this.loadConnection)));
              }
          }
          Navigation navigation = (Navigation) this.navigation;
          // Runs for every outcome, logged or not.
          navigation.withNavController(new Navigation$$ExternalSyntheticLambda1(navigation, 4));
          return Unit.INSTANCE;
      }
  }
}
