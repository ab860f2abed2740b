/*
 * Runs a navigation action on the nav controller through the app Navigation, with no analytics or
 * state change.
 */
package trucker.feature.truckspec.domain;

import kotlin.Unit;

import trucker.app.device.Navigation;
import trucker.app.device.Navigation$$ExternalSyntheticLambda4;
import trucker.library.architecture.domain.UseCase;

public final class TruckSpecUseCase$OpenSaveChangesDialog implements UseCase {

  public final TruckSpecNavigation navigation;

  public TruckSpecUseCase$OpenSaveChangesDialog(TruckSpecNavigation navigation) {
    this.navigation = navigation;
  }

  @Override
  public final Object invoke(Unit input) {
    Navigation navigation = (Navigation) this.navigation;
    // Builds the same lambda class as Discard and EditTruckType, but with the argument 15.
    navigation.withNavController(new Navigation$$ExternalSyntheticLambda4(navigation, 15));
    return Unit.INSTANCE;
  }
}
