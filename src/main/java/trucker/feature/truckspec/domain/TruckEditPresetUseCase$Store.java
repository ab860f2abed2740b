/*
 * Replaces the truck spec held in the edit-preset repository's state, which Load and Observe read
 * back.
 */
package trucker.feature.truckspec.domain;

import kotlin.Unit;

import trucker.common.unit.model.TruckSpec;
import trucker.feature.truckspec.data.TruckEditPresetRepositoryImpl;
import trucker.library.architecture.domain.UseCase;

public final class TruckEditPresetUseCase$Store implements UseCase {

  public final TruckEditPresetRepository repository;

  public TruckEditPresetUseCase$Store(TruckEditPresetRepository repository) {
    this.repository = repository;
  }

  @Override
  public final Object invoke(Object input) {
    // The generic input is the spec to store
    TruckSpec spec = (TruckSpec) input;
    ((TruckEditPresetRepositoryImpl) repository).values.setValue(spec);
    return Unit.INSTANCE;
  }
}
