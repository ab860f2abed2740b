/*
 * Use cases over the local overrides of remote config params. Observe returns the repository's
 * overrides as a StateFlow that maps each LocalConfigParam to its override value. Clear and Store
 * only hold the repository.
 */
package trucker.common.config.domain;

import java.util.Map;

import kotlin.Unit;

import kotlinx.coroutines.flow.StateFlow;

import trucker.common.config.data.LocalConfigRepositoryImpl;
import trucker.common.config.model.LocalConfigParam;
import trucker.library.architecture.domain.UseCase;

/**
 * Local overrides of remote config params.
 */
public final class LocalConfigUseCase {
    private LocalConfigUseCase() {
    }

    public static final class Clear {
        public final LocalConfigRepository repository;

        public Clear(LocalConfigRepository repository) {
            this.repository = repository;
        }
    }

    public static final class Observe implements UseCase<Unit, StateFlow<Map<LocalConfigParam, Boolean>>> {
        public final LocalConfigRepository repository;

        public Observe(LocalConfigRepository repository) {
            this.repository = repository;
        }

        @Override
        public final StateFlow<Map<LocalConfigParam, Boolean>> invoke(Unit unit) {
            // Needs a LocalConfigRepositoryImpl, because the overrides flow belongs to that class
            // and not to the interface; collecting gives the current map at once, then each new
            // map.
            return ((LocalConfigRepositoryImpl) repository).getOverrides();
        }
    }

    public static final class Store {
        public final LocalConfigRepository repository;

        public Store(LocalConfigRepository repository) {
            this.repository = repository;
        }
    }
}
