/*
 * Use cases over one shared restriction state: Clear writes an empty list into
 * RestrictionRepositoryImpl's mutable values, and Observe hands out a read-only StateFlow view of
 * that same state, so collectors see the cleared list.
 */
package trucker.feature.restriction.domain;

import java.util.List;

import kotlin.Unit;
import kotlin.collections.EmptyList;

import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.StateFlow;

import trucker.common.maps.model.MapContent;
import trucker.feature.restriction.data.RestrictionRepositoryImpl;
import trucker.library.architecture.domain.UseCase;

/**
 * The truck restrictions picked on the map; works only with RestrictionRepositoryImpl, any other
 * implementation fails the cast in invoke.
 */
public final class RestrictionUseCase {

    private RestrictionUseCase() {
    }

    /**
     * Clears restrictions by setting the repository state to an empty list.
     */
    public static final class Clear implements UseCase<Unit, Unit> {
        public final RestrictionRepository repository;

        public Clear(RestrictionRepository restrictionRepository) {
            // getClass() serves only as a null check; a null repository throws
            // NullPointerException here instead of at first use.
            restrictionRepository.getClass();
            this.repository = restrictionRepository;
        }

        @Override // trucker.library.architecture.domain.UseCase
        public final Unit invoke(Unit unit) {
            unit.getClass();
            ((RestrictionRepositoryImpl) this.repository).getValues().setValue(EmptyList.INSTANCE);
            return Unit.INSTANCE;
        }
    }

    public static final class Observe implements UseCase<Unit, StateFlow<List<MapContent.TruckRestrictionModel>>> {
        public final RestrictionRepository repository;

        public Observe(RestrictionRepository restrictionRepository) {
            restrictionRepository.getClass();
            this.repository = restrictionRepository;
        }

        @org.jetbrains.annotations.NotNull
        @Override // trucker.library.architecture.domain.UseCase
        public final StateFlow<List<MapContent.TruckRestrictionModel>> invoke(Unit unit) {
            unit.getClass();
            // asStateFlow wraps the mutable flow as a read-only view, so callers can read and
            // collect the restrictions but cannot set them through this result.
            return FlowKt.asStateFlow(((RestrictionRepositoryImpl) this.repository).getValues());
        }
    }
}
