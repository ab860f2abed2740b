/*
 * Replaces the item-overview list held by ItemOverviewListRepositoryImpl with the given list,
 * which ItemOverviewListUseCase$Observe then emits; returns Unit.
 */
package trucker.feature.route.selection.domain;

import java.util.List;

import kotlin.Unit;

import trucker.feature.route.selection.data.ItemOverviewListRepositoryImpl;
import trucker.library.architecture.domain.UseCase;

public final class ItemOverviewListUseCase$Store implements UseCase {
    public final ItemOverviewListRepository repository;

    public ItemOverviewListUseCase$Store(ItemOverviewListRepository repository) {
        repository.getClass();
        this.repository = repository;
    }

    @Override
    public final Object invoke(Object input) {
        // An input that is not a List fails here with ClassCastException before anything is
        // written.
        List list = (List) input;
        list.getClass();

        ((ItemOverviewListRepositoryImpl) this.repository).values.updateState(null, list);

        return Unit.INSTANCE;
    }
}
