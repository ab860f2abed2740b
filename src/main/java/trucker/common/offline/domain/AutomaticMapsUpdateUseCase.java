/*
 * Groups the use cases around the automatic maps update setting, each wrapping the one repository
 * it is given. Observe hands the repository's flow straight through, so its values and their
 * timing are the repository's. Store keeps only the repository.
 */
package trucker.common.offline.domain;

import org.jetbrains.annotations.NotNull;

import kotlin.Unit;
import kotlinx.coroutines.flow.Flow;
import kotlin.jvm.internal.Intrinsics;
import trucker.library.architecture.domain.UseCase;

/**
 * Container of the AutomaticMapsUpdateUseCase use cases.
 */
public final class AutomaticMapsUpdateUseCase {
    /**
     * The outer class only groups the nested use cases and is never instantiated.
     */
    private AutomaticMapsUpdateUseCase() {
    }

    /**
     * Returns whatever observe yields for the stored automatic-update setting.
     */
    public static final class Observe implements UseCase<Unit, Flow<Boolean>> {
        public final AutomaticMapsUpdateRepository repository;

        public Observe(final AutomaticMapsUpdateRepository repository) {

            // A null repository is rejected at construction rather than failing later in invoke.
            Intrinsics.checkNotNullParameter(repository, "repository");
            this.repository = repository;
        }

        @Override
        @NotNull
        public final Flow<Boolean> invoke(final Unit input) {

            // Callers pass Unit.INSTANCE; the check only catches a null passed from Java.
            Intrinsics.checkNotNullParameter(input, "input");
            // Returns the flow without collecting it, so the setting is read only when a caller
            // collects.
            return this.repository.observe();
        }
    }

    /**
     * Holds only the repository, and a null one is rejected at construction.
     */
    public static final class Store {
        public final AutomaticMapsUpdateRepository repository;

        public Store(AutomaticMapsUpdateRepository automaticMapsUpdateRepository) {
            Intrinsics.checkNotNullParameter(automaticMapsUpdateRepository, "repository");
            this.repository = automaticMapsUpdateRepository;
        }
    }
}
