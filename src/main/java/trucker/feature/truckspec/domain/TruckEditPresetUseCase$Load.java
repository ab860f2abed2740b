/*
 * Returns the truck spec currently held in the edit-preset repository's values state.
 */
package trucker.feature.truckspec.domain;

import kotlin.coroutines.Continuation;

import trucker.common.unit.model.TruckSpec;
import trucker.feature.truckspec.data.TruckEditPresetRepositoryImpl;

public final class TruckEditPresetUseCase$Load {

  public final TruckEditPresetRepository repository;

  public TruckEditPresetUseCase$Load(TruckEditPresetRepository repository) {
    this.repository = repository;
  }

  public final Object invoke(Object input, Continuation continuation) {
    // The state is read directly and returned at once, so the continuation is never used and the
    // call never suspends.
    return (TruckSpec) ((TruckEditPresetRepositoryImpl) repository).values.getValue();
  }
}
