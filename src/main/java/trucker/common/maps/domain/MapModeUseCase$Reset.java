/*
 * Sets the shared map mode back to `MapMode$Discover` by writing `MapModeRepositoryImpl.values`
 * directly. Observers of that flow see the reset.
 */
package trucker.common.maps.domain;

import kotlin.Unit;

import trucker.common.maps.data.MapModeRepositoryImpl;
import trucker.common.maps.model.MapMode$Discover;
import trucker.library.architecture.domain.UseCase;

public final class MapModeUseCase$Reset implements UseCase {

  public final MapModeRepository repository;

  public MapModeUseCase$Reset(MapModeRepository repository) {
    repository.getClass();
    this.repository = repository;
  }

  @Override
  public final Object invoke(Unit unit) {
    unit.getClass();
    MapModeRepositoryImpl mapModeRepositoryImpl = (MapModeRepositoryImpl) this.repository;
    mapModeRepositoryImpl.getClass();
    // A null expected state makes the update unconditional. Collectors are notified only if
    // Discover differs from the current value.
    mapModeRepositoryImpl.values.updateState(null, MapMode$Discover.INSTANCE);
    return Unit.INSTANCE;
  }
}
