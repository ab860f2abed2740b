/*
 * Keeps the list repository, throwing NullPointerException at construction when it is null.
 */
package trucker.feature.route.selection.domain;

public final class ItemOverviewListUseCase$Load {
    public final ItemOverviewListRepository repository;

    public ItemOverviewListUseCase$Load(ItemOverviewListRepository repository) {
        repository.getClass();
        this.repository = repository;
    }
}
