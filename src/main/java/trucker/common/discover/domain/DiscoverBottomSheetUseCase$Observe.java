/*
 * Gives callers a read-only view of the bottom-sheet mode flow held by the repository, so they can
 * watch it change but cannot write to it.
 */
package trucker.common.discover.domain;

import kotlin.Unit;

import kotlinx.coroutines.flow.StateFlowKt;

import trucker.common.discover.data.DiscoverBottomSheetRepositoryImpl;
import trucker.library.architecture.domain.UseCase;

public final class DiscoverBottomSheetUseCase$Observe implements UseCase {

    public final DiscoverBottomSheetRepository repository;

    public DiscoverBottomSheetUseCase$Observe(DiscoverBottomSheetRepository repository) {
        // A null repository throws NullPointerException.
        repository.getClass();
        this.repository = repository;
    }

   @Override
    public final Object invoke(Unit unit) {
        unit.getClass();
        // Any repository other than DiscoverBottomSheetRepositoryImpl fails this cast.
        return StateFlowKt.distinctUntilChanged(StateFlowKt.asStateFlow(((DiscoverBottomSheetRepositoryImpl) this.repository).values));
   }
}
