/*
 * Use case that exposes stored guidance menu actions as a read-only shared flow over the
 * repository's values. Callers can collect actions but cannot emit them.
 */
package trucker.feature.guidance.dashboard.domain;

import kotlin.Unit;

import kotlinx.coroutines.flow.StateFlowKt;

import trucker.feature.guidance.dashboard.data.GuidanceMenuActionRepositoryImpl;
import trucker.library.architecture.domain.UseCase;

public final class GuidanceMenuActionUseCase$Observe implements UseCase {
    public final GuidanceMenuActionRepository repository;

    public GuidanceMenuActionUseCase$Observe(GuidanceMenuActionRepository guidanceMenuActionRepository) {
        guidanceMenuActionRepository.getClass();
        this.repository = guidanceMenuActionRepository;
    }

    @Override // trucker.library.architecture.domain.UseCase
    public final Object invoke(Unit unit) {
        unit.getClass();
        // Only GuidanceMenuActionRepositoryImpl passes this cast; any other implementation throws
        // ClassCastException.
        GuidanceMenuActionRepositoryImpl guidanceMenuActionRepositoryImpl = (GuidanceMenuActionRepositoryImpl) this.repository;
        // asSharedFlow hides the mutable type, so emitting stays with the Store use case.
        return StateFlowKt.asSharedFlow(guidanceMenuActionRepositoryImpl.values);
    }
}
