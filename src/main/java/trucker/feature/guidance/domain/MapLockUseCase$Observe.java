/*
 * Exposes the guidance repository's locks as a read-only SharedFlow.
 */
package trucker.feature.guidance.domain;

import kotlin.Unit;

import kotlinx.coroutines.flow.StateFlowKt;

import trucker.common.guidance.data.GuidanceRepositoryImpl;
import trucker.common.guidance.domain.GuidanceRepository;
import trucker.library.architecture.domain.UseCase;

public final class MapLockUseCase$Observe implements UseCase {
    public final GuidanceRepository repository;

    public MapLockUseCase$Observe(GuidanceRepository repository) {
        ((Object) repository).getClass();
        this.repository = repository;
    }

    @Override
    public final Object invoke(Unit unit) {
        unit.getClass();
        // Callers cannot emit through the returned view, and the repository must be a
        // GuidanceRepositoryImpl or the cast throws ClassCastException.
        return StateFlowKt.asSharedFlow(((GuidanceRepositoryImpl) this.repository).locks);
    }
}
