/*
 * Casts the navigation to the app's Navigation and passes it a navigation lambda through
 * withNavController; unlike the two use cases above it stores no waypoint-definition mode.
 */
package trucker.feature.saved.domain;

import kotlin.Unit;

import trucker.app.device.Navigation;
import trucker.app.device.Navigation$$ExternalSyntheticLambda1;
import trucker.library.architecture.domain.UseCase;

public final class SavedUseCase$OpenSavedRoutes implements UseCase<Unit, Unit> {

  public final SavedNavigation navigation;

  public SavedUseCase$OpenSavedRoutes(SavedNavigation navigation) {
    this.navigation = navigation;
  }

  @Override
  public final Unit invoke(Unit unit) {
    Navigation appNavigation = (Navigation) navigation;
    appNavigation.withNavController(new Navigation$$ExternalSyntheticLambda1(appNavigation, 5));
    return Unit.INSTANCE;
  }
}
