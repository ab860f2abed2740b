/*
 * Exposes the edit-preset repository's mutable values state as a read-only StateFlow.
 */
package trucker.feature.truckspec.domain;

import kotlin.Unit;

import kotlinx.coroutines.flow.StateFlowKt;

import trucker.feature.truckspec.data.TruckEditPresetRepositoryImpl;
import trucker.library.architecture.domain.UseCase;

public final class TruckEditPresetUseCase$Observe implements UseCase {

  public final TruckEditPresetRepository repository;

  public TruckEditPresetUseCase$Observe(TruckEditPresetRepository repository) {
    this.repository = repository;
  }

  @Override
  public final Object invoke(Unit input) {
    // asStateFlow is a read-only view of the same state, so collectors start with the current spec
    // and then see each change written by Store or EditTruckType.
    return StateFlowKt.asStateFlow(((TruckEditPresetRepositoryImpl) repository).values);
  }
}
