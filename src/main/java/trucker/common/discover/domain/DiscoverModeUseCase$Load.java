/*
 * Reads the current Discover mode once from the repository's state flow, without subscribing to
 * later changes.
 */
package trucker.common.discover.domain;

import kotlin.Unit;

import trucker.common.discover.data.DiscoverStateRepositoryImpl;
import trucker.common.discover.model.DiscoverMode;
import trucker.library.architecture.domain.UseCase;

public final class DiscoverModeUseCase$Load implements UseCase {

    public final DiscoverModeRepository repository;

    public DiscoverModeUseCase$Load(DiscoverModeRepository repository) {
        repository.getClass();
        this.repository = repository;
    }

   @Override
    public final Object invoke(Unit unit) {
        unit.getClass();
        // The cast requires DiscoverStateRepositoryImpl; any other implementation throws
        // ClassCastException.
        return (DiscoverMode)((DiscoverStateRepositoryImpl) this.repository).values.getValue();
   }
}
