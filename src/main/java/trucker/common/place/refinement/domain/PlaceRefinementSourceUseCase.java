/*
 * Three use cases over one refinement source held in the repository's values StateFlow: Store sets
 * it, Load reads its current value, and Observe hands out a read-only view of it. Each throws
 * NullPointerException for a null constructor or invoke argument, and each casts the repository to
 * PlaceRefinementSourceRepositoryImpl to reach values, so any other implementation of the
 * interface fails with ClassCastException at invoke time, not at construction.
 */
package trucker.common.place.refinement.domain;

import androidx.annotation.NonNull;
import kotlin.Unit;
import trucker.common.place.refinement.data.PlaceRefinementSourceRepositoryImpl;
import trucker.common.place.refinement.model.RefinementSource;
import trucker.library.architecture.domain.UseCase;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.SharedFlow;
import kotlinx.coroutines.flow.StateFlow;

public final class PlaceRefinementSourceUseCase {

    /**
     * Private, so the class only groups the nested use cases and is never instantiated.
     */
    private PlaceRefinementSourceUseCase() {
    }

    /**
     * Gives a one-time snapshot of the source; a later Store does not change a value already
     * returned, unlike what Observe delivers.
     */
    public static final class Load implements UseCase<Unit, RefinementSource> {
        public final PlaceRefinementSourceRepository repository;

        public Load(PlaceRefinementSourceRepository repository) {
            if (repository == null) {
                throw new NullPointerException("parameter repository is null");
            }
            this.repository = repository;
        }

        @Override
        @NonNull
        public final RefinementSource invoke(Unit unit) {
            // Unit is still required to be non-null, so callers pass Unit.INSTANCE.
            if (unit == null) {
                throw new NullPointerException("parameter param is null");
            }
            // Returns the current value without waiting; before any store, this is
            // RefinementSource.Empty. The repository must be the Impl, or the cast throws.
            return ((PlaceRefinementSourceRepositoryImpl) this.repository).values.getValue();
        }
    }

    /**
     * Lets callers follow every change of the source, starting from the current value.
     */
    public static final class Observe implements UseCase<Unit, StateFlow<RefinementSource>> {
        public final PlaceRefinementSourceRepository repository;

        public Observe(PlaceRefinementSourceRepository repository) {
            if (repository == null) {
                throw new NullPointerException("parameter repository is null");
            }
            this.repository = repository;
        }

        @Override
        @NonNull
        public final StateFlow<RefinementSource> invoke(Unit unit) {
            if (unit == null) {
                throw new NullPointerException("parameter param is null");
            }
            // Read-only StateFlow. New collectors get the current value at once, and an equal value is
            // not delivered twice in a row.
            return FlowKt.asStateFlow(((PlaceRefinementSourceRepositoryImpl) this.repository).values);
        }
    }

    /**
     * Writes the source that Load and Observe read. setValue does not suspend, so invoke returns
     * at once.
     */
    public static final class Store implements UseCase<RefinementSource, Unit> {
        public final PlaceRefinementSourceRepository repository;

        public Store(PlaceRefinementSourceRepository repository) {
            if (repository == null) {
                throw new NullPointerException("parameter repository is null");
            }
            this.repository = repository;
        }

        @Override
        public final Unit invoke(RefinementSource param) {
            if (param == null) {
                throw new NullPointerException("parameter param is null");
            }
            PlaceRefinementSourceRepositoryImpl placeRefinementSourceRepositoryImpl = (PlaceRefinementSourceRepositoryImpl) this.repository;
            placeRefinementSourceRepositoryImpl.getClass();
            // Storing a value equal to the
            // current one notifies no collector.
            placeRefinementSourceRepositoryImpl.values.setValue(param);
            // Unit fills the UseCase result type, since a store has nothing to return.
            return Unit.INSTANCE;
        }
    }
}
