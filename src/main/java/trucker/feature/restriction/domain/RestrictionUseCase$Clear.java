/*
 * Clears the stored restrictions by setting the repository's values flow to the empty list.
 * Anything observing that flow then receives the empty list.
 */
package trucker.feature.restriction.domain;

import kotlin.Unit;
import kotlin.collections.EmptyList;

import trucker.feature.restriction.data.RestrictionRepositoryImpl;
import trucker.library.architecture.domain.UseCase;

public final class RestrictionUseCase$Clear implements UseCase {
    public final RestrictionRepository repository;

    public RestrictionUseCase$Clear(RestrictionRepository restrictionRepository) {
        // getClass() is the null check, so a null repository fails at construction with
        // NullPointerException.
        restrictionRepository.getClass();
        this.repository = restrictionRepository;
    }

    @Override // trucker.library.architecture.domain.UseCase
    public final Object invoke(Unit unit) {
        unit.getClass();
        ((RestrictionRepositoryImpl) this.repository).values.setValue(EmptyList.INSTANCE);
        return Unit.INSTANCE;
    }
}
