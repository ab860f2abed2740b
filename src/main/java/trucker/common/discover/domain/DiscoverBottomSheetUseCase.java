/*
 * Holds the Explore bottom sheet's mode behind two use cases that share one
 * DiscoverBottomSheetRepositoryImpl: Store writes into its state flow and Observe reads it back.
 * Both keep the repository typed as the interface but cast it to the Impl on every call, so they
 * work only with that class. Their constructors reject a null repository at once through
 * getClass().
 */
package trucker.common.discover.domain;

import androidx.annotation.NonNull;
import kotlin.Unit;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.SharedFlow;
import kotlinx.coroutines.flow.StateFlow;
import trucker.common.discover.data.DiscoverBottomSheetRepositoryImpl;
import trucker.library.architecture.domain.UseCase;
import trucker.common.discover.model.DiscoverBottomSheetMode;

public final class DiscoverBottomSheetUseCase {

    private DiscoverBottomSheetUseCase() {
    }

    /**
     * Nothing is cached: each invoke builds a new flow over the same shared state.
     */
    public static final class Observe implements UseCase<Unit, Flow<DiscoverBottomSheetMode>> {

        public final DiscoverBottomSheetRepository repository;

        public Observe(DiscoverBottomSheetRepository repository) {
            // getClass() throws NullPointerException on a null repository, so the failure shows at
            // construction rather than on the first invoke.
            repository.getClass();
            this.repository = repository;
        }

       @Override
        @NonNull
        public final Flow<DiscoverBottomSheetMode> invoke(Unit unit) {
            // The Unit argument is only checked for null; it carries no data.
            unit.getClass();
            // Collectors get the current mode first and then only changes. The view is read-only, and
            // any other repository type throws ClassCastException.
            return FlowKt.distinctUntilChanged(FlowKt.asStateFlow(((DiscoverBottomSheetRepositoryImpl) this.repository).values));
       }
    }

    /**
     * Takes effect synchronously: once invoke returns, the state already holds the mode, so a
     * later Observe starts from it.
     */
    public static final class Store implements UseCase<DiscoverBottomSheetMode, Unit> {

        public final DiscoverBottomSheetRepository repository;

        public Store(DiscoverBottomSheetRepository repository) {
            repository.getClass();
            this.repository = repository;
        }

       @Override
       public final Unit invoke(DiscoverBottomSheetMode mode) {
            // A null mode throws NullPointerException before anything is written.
            mode.getClass();
          DiscoverBottomSheetRepositoryImpl repository = (DiscoverBottomSheetRepositoryImpl) this.repository;
          repository.getClass();
          // Storing the current mode again
          // notifies no observers.
          repository.values.setValue(mode);
            return Unit.INSTANCE;
       }
    }
}
