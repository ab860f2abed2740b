/*
 * CloseWarning answers the route cache mode warning by sending the app to guidance. The given
 * RouteSelectionNavigation must be the app's Navigation, or the cast throws ClassCastException.
 */
package trucker.feature.route.selection.domain;

import kotlin.Unit;
import trucker.app.device.Navigation;
import trucker.library.architecture.domain.UseCase;

public final class RouteCacheModeWarningUseCase {

  public static final class CloseWarning implements UseCase {
      public final RouteSelectionNavigation guidanceNavigation;

      public CloseWarning(RouteSelectionNavigation guidanceNavigation) {
          guidanceNavigation.getClass();

          this.guidanceNavigation = guidanceNavigation;
      }

      @Override
      public final Object invoke(Unit unit) {
          unit.getClass();

          ((Navigation) guidanceNavigation).goToGuidance();

          return Unit.INSTANCE;
      }
  }
}
