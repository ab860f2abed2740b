/*
 * Stores the Report waypoint-definition mode, then passes a navigation lambda built from the app's
 * Navigation to withNavController; the mode is written before navigation is requested. The
 * navigation argument must be a Navigation at runtime, since it is cast to that class, and the use
 * case takes and returns Unit.
 */
package trucker.feature.saved.domain;

import kotlin.Unit;

import trucker.app.device.Navigation;
import trucker.app.device.Navigation$$ExternalSyntheticLambda8;
import trucker.common.route.definition.domain.WaypointDefinitionUseCase$StoreMode;
import trucker.common.route.definition.model.WaypointDefinitionMode$Report;
import trucker.library.architecture.domain.UseCase;

public final class SavedUseCase$OpenDriverReports implements UseCase<Unit, Unit> {

  public final WaypointDefinitionUseCase$StoreMode storeDefinitionMode;
  public final SavedNavigation navigation;

  public SavedUseCase$OpenDriverReports(WaypointDefinitionUseCase$StoreMode storeDefinitionMode,
                                        SavedNavigation navigation) {
    this.storeDefinitionMode = storeDefinitionMode;
    this.navigation = navigation;
  }

  @Override
  public final Unit invoke(Unit unit) {
    storeDefinitionMode.invoke(WaypointDefinitionMode$Report.INSTANCE);
    Navigation appNavigation = (Navigation) navigation;
    appNavigation.withNavController(new Navigation$$ExternalSyntheticLambda8(appNavigation, 4));
    return Unit.INSTANCE;
  }
}
