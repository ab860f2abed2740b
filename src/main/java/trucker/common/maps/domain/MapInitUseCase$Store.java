package trucker.common.maps.domain;

import kotlin.Unit;

import kotlinx.coroutines.flow.StateFlowImpl;

import trucker.common.maps.data.HereSDKManager;
import trucker.common.maps.data.MapInitRepositoryImpl;
import trucker.common.maps.model.MapInit;
import trucker.library.architecture.domain.UseCase;

public final class MapInitUseCase$Store implements UseCase {

  public final MapInitRepository repository;

  public MapInitUseCase$Store(MapInitRepository repository) {
    repository.getClass();
    this.repository = repository;
  }

  /** Publishes the given map init state to the shared HERE SDK state flow. */
  public final void invoke(MapInit mapInit) {
    mapInit.getClass();
    ((MapInitRepositoryImpl) this.repository).getClass();
    StateFlowImpl state = HereSDKManager.mapInit;
    state.getClass();
    // A null expected value makes the update unconditional. An equal value is conflated by the
    // state flow and does not re-emit.
    state.updateState(null, mapInit);
  }

  @Override
  public final Object invoke(Object input) {
    // Callers pass a MapInit as the generic input; any other object throws ClassCastException.
    invoke((MapInit) input);
    return Unit.INSTANCE;
  }
}
