/*
 * Gives callers a read-only StateFlow over `MapModeRepositoryImpl.values`, so collectors get the
 * current mode at once and then later changes. Any other repository type throws
 * `ClassCastException`.
 */
package trucker.common.maps.domain;

import kotlin.Unit;

import kotlinx.coroutines.flow.StateFlowKt;

import trucker.common.maps.data.MapModeRepositoryImpl;
import trucker.library.architecture.domain.UseCase;

public final class MapModeUseCase$Observe implements UseCase {

  public final MapModeRepository repository;

  public MapModeUseCase$Observe(MapModeRepository repository) {
    repository.getClass();
    this.repository = repository;
  }

  @Override
  public final Object invoke(Unit unit) {
    unit.getClass();
    return StateFlowKt.asStateFlow(((MapModeRepositoryImpl) this.repository).values);
  }
}
