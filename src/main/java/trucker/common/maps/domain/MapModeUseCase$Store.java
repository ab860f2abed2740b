package trucker.common.maps.domain;

import kotlin.Unit;

import trucker.common.maps.data.MapModeRepositoryImpl;
import trucker.common.maps.model.MapMode;
import trucker.library.architecture.domain.UseCase;

public final class MapModeUseCase$Store implements UseCase {

  public final MapModeRepository repository;

  public MapModeUseCase$Store(MapModeRepository repository) {
    repository.getClass();
    this.repository = repository;
  }

  @Override
  public final Object invoke(Object input) {
    // The argument arrives as the generic input and must be a MapMode. A null value
    // throws on the check below.
    MapMode mode = (MapMode) input;
    mode.getClass();
    MapModeRepositoryImpl mapModeRepositoryImpl = (MapModeRepositoryImpl) this.repository;
    mapModeRepositoryImpl.getClass();
    // Sets the mode unconditionally; storing the current mode again does not re-emit.
    mapModeRepositoryImpl.values.updateState(null, mode);
    return Unit.INSTANCE;
  }
}
