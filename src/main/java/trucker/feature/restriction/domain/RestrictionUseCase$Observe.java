/*
 * Returns the repository's values flow as a read-only StateFlow. Callers can watch the restriction
 * list, including the empty list set by Clear, but cannot assign to it.
 */
package trucker.feature.restriction.domain;

import kotlin.Unit;

import kotlinx.coroutines.flow.StateFlowKt;

import trucker.feature.restriction.data.RestrictionRepositoryImpl;
import trucker.library.architecture.domain.UseCase;

public final class RestrictionUseCase$Observe implements UseCase {
    public final RestrictionRepository repository;

    public RestrictionUseCase$Observe(RestrictionRepository restrictionRepository) {
        // The repository must be non-null; getClass() throws NullPointerException at construction
        // otherwise.
        restrictionRepository.getClass();
        this.repository = restrictionRepository;
    }

    @Override // trucker.library.architecture.domain.UseCase
    public final Object invoke(Unit unit) {
        unit.getClass();
        return StateFlowKt.asStateFlow(((RestrictionRepositoryImpl) this.repository).values);
    }
}
