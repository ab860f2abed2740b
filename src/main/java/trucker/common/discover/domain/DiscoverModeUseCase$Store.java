/*
 * Sets the Discover mode in the repository's state flow, which Load reads and Observe passes on to
 * its watchers.
 */
package trucker.common.discover.domain;

import kotlin.Unit;

import trucker.common.discover.data.DiscoverStateRepositoryImpl;
import trucker.common.discover.model.DiscoverMode;
import trucker.library.architecture.domain.UseCase;

public final class DiscoverModeUseCase$Store implements UseCase {

    public final DiscoverModeRepository repository;

    public DiscoverModeUseCase$Store(DiscoverModeRepository repository) {
        repository.getClass();
        this.repository = repository;
    }

   public final void invoke(DiscoverMode mode) {
        // A null mode throws NullPointerException before anything is written.
        mode.getClass();
      DiscoverStateRepositoryImpl repository = (DiscoverStateRepositoryImpl) this.repository;
      repository.getClass();
      // A null expected value writes unconditionally; setting the mode already held emits no new
      // value.
      repository.values.updateState(null, mode);
   }

   @Override
    public final Object invoke(Object input) {
        // Casts the generic input to DiscoverMode, throwing on any other type, and always answers
        // Unit.
        invoke((DiscoverMode)input);
        return Unit.INSTANCE;
    }
}
