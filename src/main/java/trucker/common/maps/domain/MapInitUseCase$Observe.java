/*
 * Exposes the shared `HereSDKManager.mapInit` state as a read-only StateFlow. The repository is
 * only cast and null-checked, never queried, so any type other than `MapInitRepositoryImpl` throws
 * `ClassCastException`.
 */
package trucker.common.maps.domain;

import kotlin.Unit;

import kotlinx.coroutines.flow.StateFlowKt;

import trucker.common.maps.data.HereSDKManager;
import trucker.common.maps.data.MapInitRepositoryImpl;
import trucker.library.architecture.domain.UseCase;

public final class MapInitUseCase$Observe implements UseCase {

  public final MapInitRepository repository;

  public MapInitUseCase$Observe(MapInitRepository repository) {
    repository.getClass();
    this.repository = repository;
  }

  @Override
  public final Object invoke(Unit unit) {
    unit.getClass();
    ((MapInitRepositoryImpl) this.repository).getClass();
    // `asStateFlow` wraps the same flow, so collectors see each new value stored into `mapInit`.
    return StateFlowKt.asStateFlow(HereSDKManager.mapInit);
  }
}
