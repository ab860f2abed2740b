/*
 * Keeps a MapContentRepository, rejecting null with NullPointerException through getClass(), and
 * defines no operations of its own.
 */
package trucker.feature.map.content.domain;

public final class MapContentUseCase$Store {
    public final MapContentRepository repository;

    public MapContentUseCase$Store(MapContentRepository repository) {
        repository.getClass();
        this.repository = repository;
    }
}
