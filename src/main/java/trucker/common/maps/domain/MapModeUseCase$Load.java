/*
 * Returns the current MapMode in `MapModeRepositoryImpl.values` as a one-time snapshot, not a
 * stream. Any repository type other than `MapModeRepositoryImpl` throws `ClassCastException` on
 * invoke.
 */
package trucker.common.maps.domain;

import kotlin.Unit;

import trucker.common.maps.data.MapModeRepositoryImpl;
import trucker.common.maps.model.MapMode;
import trucker.library.architecture.domain.UseCase;

public final class MapModeUseCase$Load implements UseCase {

  public final MapModeRepository repository;

  public MapModeUseCase$Load(MapModeRepository repository) {
    repository.getClass();
    this.repository = repository;
  }

  @Override
  public final Object invoke(Unit unit) {
    unit.getClass();
    return (MapMode) ((MapModeRepositoryImpl) this.repository).values.getValue();
  }
}
