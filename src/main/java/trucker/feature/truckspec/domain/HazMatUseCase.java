/*
 * Observe and Open do the work. Load and Store only hold the repository. Observe casts the
 * repository to HazMatFirebaseRepositoryImpl and returns its observe flow unchanged. Open logs the
 * hazmat-open analytic event before it navigates, so the event is always logged first.
 */
package trucker.feature.truckspec.domain;

import java.util.Set;

import kotlin.Unit;

import kotlinx.coroutines.flow.Flow;

import trucker.app.device.Navigation;
import trucker.app.device.Navigation$$ExternalSyntheticLambda1;
import trucker.common.analytic.domain.AnalyticUseCase;
import trucker.common.maps.model.HazMat;
import trucker.feature.truckspec.data.HazMatFirebaseRepositoryImpl;
import trucker.feature.truckspec.model.TruckPresetEvent;
import trucker.library.architecture.domain.UseCase;

/**
 * The hazardous materials the user carries, kept per user in Firestore.
 */
public final class HazMatUseCase {

  private HazMatUseCase() {
  }

  public static final class Load {

    public final HazMatFirebaseRepository repository;

    public Load(HazMatFirebaseRepository repository) {
      this.repository = repository;
    }
  }

  public static final class Observe implements UseCase<Unit, Flow<Set<HazMat>>> {

    public final HazMatFirebaseRepository repository;

    public Observe(HazMatFirebaseRepository repository) {
      this.repository = repository;
    }

    /**
     * Without a signed-in user this is a flow of the empty set; otherwise it follows the user's
     * hazmat document. The flow is cold, so nothing listens until the result is collected.
     */
    @Override
    @org.jetbrains.annotations.NotNull
    public final Flow<Set<HazMat>> invoke(Unit input) {
      // Any other HazMatFirebaseRepository implementation makes this cast throw
      // ClassCastException.
      return ((HazMatFirebaseRepositoryImpl) this.repository).observe();
    }
  }

  public static final class Open implements UseCase<Unit, Unit> {

    public final AnalyticUseCase.LogEvent logAnalyticEvent;

    public final TruckSpecNavigation navigation;

    public Open(AnalyticUseCase.LogEvent logAnalyticEvent, TruckSpecNavigation navigation) {
      this.logAnalyticEvent = logAnalyticEvent;
      this.navigation = navigation;
    }

    @Override
    public final Unit invoke(Unit input) {
      logAnalyticEvent.invoke(TruckPresetEvent.HazMatOpen.INSTANCE);
      Navigation navigation = (Navigation) this.navigation;
      // The action is built from this same Navigation object and a fixed integer argument, then
      // handed to withNavController to run.
      navigation.withNavController(new Navigation$$ExternalSyntheticLambda1(navigation, 6));
      return Unit.INSTANCE;
    }
  }

  public static final class Store {

    public final HazMatFirebaseRepository repository;

    public Store(HazMatFirebaseRepository repository) {
      this.repository = repository;
    }
  }
}
