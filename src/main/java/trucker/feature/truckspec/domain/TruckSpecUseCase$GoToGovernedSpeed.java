/*
 * Logs the governed-speed Open analytics event, then runs a navigation action through the app
 * Navigation's nav controller.
 */
package trucker.feature.truckspec.domain;

import kotlin.Unit;

import trucker.app.device.Navigation;
import trucker.app.device.Navigation$$ExternalSyntheticLambda5;
import trucker.common.analytic.domain.AnalyticUseCase$LogEvent;
import trucker.common.route.model.GovernedSpeedEvent$Open;
import trucker.library.architecture.domain.UseCase;

public final class TruckSpecUseCase$GoToGovernedSpeed implements UseCase {

  public final AnalyticUseCase$LogEvent logAnalyticEvent;

  public final TruckSpecNavigation navigation;

  public TruckSpecUseCase$GoToGovernedSpeed(AnalyticUseCase$LogEvent logAnalyticEvent, TruckSpecNavigation navigation) {
    this.logAnalyticEvent = logAnalyticEvent;
    this.navigation = navigation;
  }

  @Override
  public final Object invoke(Unit input) {
    // The event is logged before navigation starts, so it is recorded whatever the navigation step
    // then does.
    logAnalyticEvent.invoke(GovernedSpeedEvent$Open.INSTANCE);
    Navigation navigation = (Navigation) this.navigation;
    // This is a different lambda class from the one the truck-type use cases build.
    navigation.withNavController(new Navigation$$ExternalSyntheticLambda5(navigation, 18));
    return Unit.INSTANCE;
  }
}
