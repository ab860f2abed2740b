package trucker.feature.truckspec.domain;

import kotlin.Unit;

import trucker.app.device.Navigation;
import trucker.app.device.Navigation$$ExternalSyntheticLambda1;
import trucker.library.architecture.domain.UseCase;

public final class TruckEditPresetUseCase$StoreGoToNumber implements UseCase {

  public final TruckSpecNavigation navigation;

  public TruckEditPresetUseCase$StoreGoToNumber(TruckSpecNavigation navigation) {
    this.navigation = navigation;
  }

  /**
   * Navigates only. Nothing is stored here, and the input is ignored.
   */
  @Override
  public final Object invoke(Unit input) {
    Navigation navigation = (Navigation) this.navigation;
    navigation.withNavController(new Navigation$$ExternalSyntheticLambda1(navigation, 26));
    return Unit.INSTANCE;
  }
}
