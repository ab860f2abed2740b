/*
 * Discards the truck-spec edit by running a navigation action on the nav controller, leaving the
 * edit-preset state untouched.
 */
package trucker.feature.truckspec.domain;

import kotlin.Unit;

import trucker.app.device.Navigation;
import trucker.app.device.Navigation$$ExternalSyntheticLambda4;
import trucker.library.architecture.domain.UseCase;

public final class TruckSpecUseCase$Discard implements UseCase {

  public final TruckSpecNavigation navigation;

  public TruckSpecUseCase$Discard(TruckSpecNavigation navigation) {
    this.navigation = navigation;
  }

  @Override
  public final Object invoke(Unit input) {
    Navigation navigation = (Navigation) this.navigation;
    // Builds the same lambda class with the same argument, 26, as GoToTruckTypes does.
    navigation.withNavController(new Navigation$$ExternalSyntheticLambda4(navigation, 26));
    return Unit.INSTANCE;
  }
}
