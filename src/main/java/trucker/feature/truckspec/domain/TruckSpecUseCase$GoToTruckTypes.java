/*
 * Logs the TruckTypeOpen analytics event, then runs a navigation action through the app
 * Navigation's nav controller.
 */
package trucker.feature.truckspec.domain;

import kotlin.Unit;

import trucker.app.device.Navigation;
import trucker.app.device.Navigation$$ExternalSyntheticLambda4;
import trucker.common.analytic.domain.AnalyticUseCase$LogEvent;
import trucker.feature.truckspec.model.TruckPresetEvent$TruckTypeOpen;
import trucker.library.architecture.domain.UseCase;

public final class TruckSpecUseCase$GoToTruckTypes implements UseCase {

  public final AnalyticUseCase$LogEvent logAnalyticEvent;

  public final TruckSpecNavigation navigation;

  public TruckSpecUseCase$GoToTruckTypes(AnalyticUseCase$LogEvent logAnalyticEvent, TruckSpecNavigation navigation) {
    this.logAnalyticEvent = logAnalyticEvent;
    this.navigation = navigation;
  }

  @Override
  public final Object invoke(Unit input) {
    // The event is logged before navigation, so it is recorded whatever the navigation step then
    // does.
    logAnalyticEvent.invoke(TruckPresetEvent$TruckTypeOpen.INSTANCE);
    Navigation navigation = (Navigation) this.navigation;
    // Builds the same lambda class with the same argument, 26, as Discard does.
    navigation.withNavController(new Navigation$$ExternalSyntheticLambda4(navigation, 26));
    return Unit.INSTANCE;
  }
}
