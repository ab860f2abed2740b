/*
 * Logs the HazMatOpen analytics event, then runs a navigation action through the app Navigation's
 * nav controller.
 */
package trucker.feature.truckspec.domain;

import kotlin.Unit;

import trucker.app.device.Navigation;
import trucker.app.device.Navigation$$ExternalSyntheticLambda1;
import trucker.common.analytic.domain.AnalyticUseCase$LogEvent;
import trucker.feature.truckspec.model.TruckPresetEvent$HazMatOpen;
import trucker.library.architecture.domain.UseCase;

public final class HazMatUseCase$Open implements UseCase {

  public final AnalyticUseCase$LogEvent logAnalyticEvent;

  public final TruckSpecNavigation navigation;

  public HazMatUseCase$Open(AnalyticUseCase$LogEvent logAnalyticEvent, TruckSpecNavigation navigation) {
    this.logAnalyticEvent = logAnalyticEvent;
    this.navigation = navigation;
  }

  @Override
  public final Object invoke(Unit input) {
    // The event is logged before navigation starts, so it is recorded whatever the navigation step
    // then does.
    logAnalyticEvent.invoke(TruckPresetEvent$HazMatOpen.INSTANCE);
    // The cast throws ClassCastException if any other TruckSpecNavigation implementation is
    // injected.
    Navigation navigation = (Navigation) this.navigation;
    navigation.withNavController(new Navigation$$ExternalSyntheticLambda1(navigation, 6));
    return Unit.INSTANCE;
  }
}
