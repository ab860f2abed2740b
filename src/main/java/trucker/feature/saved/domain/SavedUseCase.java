/*
 * Each action of the Saved hub navigates through the app's Navigation by handing withNavController
 * a shared navigation action chosen by its class and an index. OpenFavorites and OpenDriverReports
 * first store a WaypointDefinitionMode (Favorites or Report), so that mode is set before the
 * navigation call runs; OpenSavedRoutes only navigates. Each casts the given SavedNavigation to
 * Navigation, so another implementation fails with ClassCastException.
 */
package trucker.feature.saved.domain;

import kotlin.Unit;
import trucker.app.device.Navigation$$ExternalSyntheticLambda1;
import trucker.app.device.Navigation$$ExternalSyntheticLambda5;
import trucker.app.device.Navigation$$ExternalSyntheticLambda8;
import trucker.app.device.Navigation;
import trucker.common.route.definition.domain.WaypointDefinitionUseCase;
import trucker.common.route.definition.model.WaypointDefinitionMode;
import trucker.library.architecture.domain.UseCase;

/** The Saved hub's actions: each opens one list. */
public final class SavedUseCase {

  public static final class OpenFavorites implements UseCase<Unit, Unit> {

    public final WaypointDefinitionUseCase.StoreMode storeDefinitionMode;
    public final SavedNavigation navigation;

    public OpenFavorites(WaypointDefinitionUseCase.StoreMode storeDefinitionMode,
                                      SavedNavigation navigation) {
      this.storeDefinitionMode = storeDefinitionMode;
      this.navigation = navigation;
    }

    @Override
    public final Unit invoke(Unit unit) {
      // The mode is stored before navigating; swapping the two lines would run the navigation
      // while the previous mode is still set.
      storeDefinitionMode.invoke(WaypointDefinitionMode.Favorites.INSTANCE);
      Navigation appNavigation = (Navigation) navigation;
      appNavigation.withNavController(new Navigation$$ExternalSyntheticLambda5(appNavigation, 8));
      return Unit.INSTANCE;
    }
  }

  public static final class OpenSavedRoutes implements UseCase<Unit, Unit> {

    public final SavedNavigation navigation;

    public OpenSavedRoutes(SavedNavigation navigation) {
      this.navigation = navigation;
    }

    @Override
    public final Unit invoke(Unit unit) {
      Navigation appNavigation = (Navigation) navigation;
      // An index means something only within its lambda class: 5 here in Lambda1 and 8 in Lambda5
      // in OpenFavorites are branches of different classes.
      appNavigation.withNavController(new Navigation$$ExternalSyntheticLambda1(appNavigation, 5));
      return Unit.INSTANCE;
    }
  }

  public static final class OpenDriverReports implements UseCase<Unit, Unit> {

    public final WaypointDefinitionUseCase.StoreMode storeDefinitionMode;
    public final SavedNavigation navigation;

    public OpenDriverReports(WaypointDefinitionUseCase.StoreMode storeDefinitionMode,
                                          SavedNavigation navigation) {
      this.storeDefinitionMode = storeDefinitionMode;
      this.navigation = navigation;
    }

    @Override
    public final Unit invoke(Unit unit) {
      // The order is the same as in OpenFavorites, with the Report mode stored in place of
      // Favorites.
      storeDefinitionMode.invoke(WaypointDefinitionMode.Report.INSTANCE);
      Navigation appNavigation = (Navigation) navigation;
      appNavigation.withNavController(new Navigation$$ExternalSyntheticLambda8(appNavigation, 4));
      return Unit.INSTANCE;
    }
  }
}
