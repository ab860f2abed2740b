/*
 * Navigates back by calling goBack on the app Navigation, with no analytics.
 */
package trucker.feature.truckspec.domain;

import kotlin.Unit;

import trucker.app.device.Navigation;
import trucker.library.architecture.domain.UseCase;

public final class TruckSpecUseCase$GoBack implements UseCase {

  public final TruckSpecNavigation navigation;

  public TruckSpecUseCase$GoBack(TruckSpecNavigation navigation) {
    this.navigation = navigation;
  }

  @Override
  public final Object invoke(Unit input) {
    ((Navigation) navigation).goBack();
    return Unit.INSTANCE;
  }
}
