/*
 * Define performs one navigation. It casts the RouteSelectionNavigation to the app's Navigation
 * and passes withNavController a shared navigation action built from that Navigation and an index.
 * It returns Unit, so callers use it only for that side effect.
 */
package trucker.feature.route.selection.domain;

import kotlin.Unit;
import trucker.app.device.Navigation;
import trucker.app.device.Navigation$$ExternalSyntheticLambda5;
import trucker.library.architecture.domain.UseCase;

public final class RouteNameUseCase {

  public static final class Define implements UseCase {
      public final RouteSelectionNavigation navigation;

      public Define(RouteSelectionNavigation navigation) {
          navigation.getClass();
          this.navigation = navigation;
      }

      @Override
      public final Object invoke(Unit unit) {
          unit.getClass();

          Navigation navigation = (Navigation) this.navigation;
          // The shared navigation lambda picks its destination by the index 23
          navigation.withNavController(new Navigation$$ExternalSyntheticLambda5(navigation, 23));

          return Unit.INSTANCE;
      }
  }
}
