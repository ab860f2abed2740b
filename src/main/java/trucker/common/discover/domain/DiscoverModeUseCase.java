/*
 * Reads, watches and sets the discover mode through three use cases that share one state: the
 * values state flow of DiscoverStateRepositoryImpl. Load takes its current value, Observe hands
 * out a read-only view of it, and Store replaces it. Each one casts its repository to
 * DiscoverStateRepositoryImpl, so any other DiscoverModeRepository throws ClassCastException when
 * invoked.
 */
package trucker.common.discover.domain;

import androidx.annotation.NonNull;
import kotlin.Unit;
import trucker.common.discover.data.DiscoverStateRepositoryImpl;
import trucker.common.discover.model.DiscoverMode;
import trucker.library.architecture.domain.UseCase;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;

public final class DiscoverModeUseCase {

    private DiscoverModeUseCase() {
    }

    public static final class Load implements UseCase<Unit, DiscoverMode> {

        public final DiscoverModeRepository repository;

        public Load(DiscoverModeRepository repository) {
            // getClass() throws NullPointerException for a null repository, so a missing
            // dependency fails when the use case is built rather than on first use.
            repository.getClass();
            this.repository = repository;
        }

       @Override
        @NonNull
        public final DiscoverMode invoke(Unit unit) {
            unit.getClass();
            // Returns the mode held at the moment of the call without suspending; later changes
            // reach only a new call or an Observe collector.
            return ((DiscoverStateRepositoryImpl) this.repository).values.getValue();
       }
    }

    public static final class Observe implements UseCase<Unit, Flow<DiscoverMode>> {

        public final DiscoverModeRepository repository;

        public Observe(DiscoverModeRepository repository) {
            repository.getClass();
            this.repository = repository;
        }

       @Override
        @NonNull
        public final Flow<DiscoverMode> invoke(Unit unit) {
            unit.getClass();
            // asStateFlow hides the setter, so collectors can read but not change the mode; each
            // collector gets the current mode first, then every new one.
            return FlowKt.distinctUntilChanged(FlowKt.asStateFlow(((DiscoverStateRepositoryImpl) this.repository).values));
       }
    }

    public static final class Store implements UseCase<DiscoverMode, Unit> {

        public final DiscoverModeRepository repository;

        public Store(DiscoverModeRepository repository) {
            repository.getClass();
            this.repository = repository;
        }

       @Override
       public final Unit invoke(DiscoverMode mode) {
            // A null mode throws here, before the state is touched.
            mode.getClass();
          DiscoverStateRepositoryImpl repository = (DiscoverStateRepositoryImpl) this.repository;
          repository.getClass();
          // Storing an equal mode emits nothing to observers.
          repository.values.setValue(mode);
          return Unit.INSTANCE;
       }
    }
}
