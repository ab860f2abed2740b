/*
 * Exposes the current item-overview id as a read-only StateFlow over the values flow of
 * ItemOverviewIdRepositoryImpl. Collectors see each id written by ItemOverviewIdUseCase$Store but
 * cannot write to the flow themselves.
 */
package trucker.feature.route.selection.domain;

import kotlin.Unit;

import kotlinx.coroutines.flow.StateFlowKt;

import trucker.feature.route.selection.data.ItemOverviewIdRepositoryImpl;
import trucker.library.architecture.domain.UseCase;

public final class ItemOverviewIdUseCase$Observe implements UseCase {
    public final ItemOverviewIdRepository idRepository;

    public ItemOverviewIdUseCase$Observe(ItemOverviewIdRepository idRepository) {
        idRepository.getClass();
        this.idRepository = idRepository;
    }

    @Override
    public final Object invoke(Unit unit) {
        unit.getClass();
        return StateFlowKt.asStateFlow(
                ((ItemOverviewIdRepositoryImpl) this.idRepository).values);
    }
}
