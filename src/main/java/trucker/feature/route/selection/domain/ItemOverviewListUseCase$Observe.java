/*
 * Hands out the item-overview list as a read-only StateFlow over the values of
 * ItemOverviewListRepositoryImpl, so collectors see each list that ItemOverviewListUseCase$Store
 * writes. The cast fails for any other repository type.
 */
package trucker.feature.route.selection.domain;

import kotlin.Unit;

import kotlinx.coroutines.flow.StateFlowKt;

import trucker.feature.route.selection.data.ItemOverviewListRepositoryImpl;
import trucker.library.architecture.domain.UseCase;

public final class ItemOverviewListUseCase$Observe implements UseCase {
    public final ItemOverviewListRepository repository;

    public ItemOverviewListUseCase$Observe(ItemOverviewListRepository repository) {
        repository.getClass();
        this.repository = repository;
    }

    @Override
    public final Object invoke(Unit unit) {
        unit.getClass();

        return StateFlowKt.asStateFlow(
                ((ItemOverviewListRepositoryImpl) this.repository).values);
    }
}
