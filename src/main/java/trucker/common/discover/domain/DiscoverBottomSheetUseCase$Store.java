/*
 * Writes a new bottom-sheet mode into the repository's state flow, which the Observe use case then
 * exposes to its watchers.
 */
package trucker.common.discover.domain;

import kotlin.Unit;

import trucker.common.discover.data.DiscoverBottomSheetRepositoryImpl;
import trucker.common.discover.model.DiscoverBottomSheetMode;
import trucker.library.architecture.domain.UseCase;

public final class DiscoverBottomSheetUseCase$Store implements UseCase {

    public final DiscoverBottomSheetRepository repository;

    public DiscoverBottomSheetUseCase$Store(DiscoverBottomSheetRepository repository) {
        repository.getClass();
        this.repository = repository;
    }

   public final void invoke(DiscoverBottomSheetMode mode) {
        // A null mode throws NullPointerException before anything is written.
        mode.getClass();
      DiscoverBottomSheetRepositoryImpl repository = (DiscoverBottomSheetRepositoryImpl) this.repository;
      repository.getClass();
      // A null expected value makes the write unconditional; a mode equal to the current one emits
      // nothing new.
      repository.values.updateState(null, mode);
   }

   @Override
    public final Object invoke(Object input) {
        // The generic entry point requires a DiscoverBottomSheetMode, or the cast throws; the
        // result is always Unit.
        invoke((DiscoverBottomSheetMode)input);
        return Unit.INSTANCE;
    }
}
