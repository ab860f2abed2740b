/*
 * Writes a new item-overview id into the values flow of ItemOverviewIdRepositoryImpl, which
 * ItemOverviewIdUseCase$Observe exposes to collectors; returns Unit.
 */
package trucker.feature.route.selection.domain;

import kotlin.Unit;

import trucker.feature.route.selection.data.ItemOverviewIdRepositoryImpl;
import trucker.library.architecture.domain.UseCase;

public final class ItemOverviewIdUseCase$Store implements UseCase {
    public final ItemOverviewIdRepository idRepository;

    public ItemOverviewIdUseCase$Store(ItemOverviewIdRepository idRepository) {
        idRepository.getClass();
        this.idRepository = idRepository;
    }

    @Override
    public final Object invoke(Object input) {
        // Any Number is accepted and narrowed to int, so Long 4294967297 becomes 1. A null input
        // throws NullPointerException.
        int intValue = ((Number) input).intValue();

        ItemOverviewIdRepositoryImpl idRepository = (ItemOverviewIdRepositoryImpl) this.idRepository;
        idRepository.values.updateState(null, intValue);

        return Unit.INSTANCE;
    }
}
