package trucker.feature.poi.details.domain;

import kotlin.Unit;

import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.FlowKt;

import trucker.feature.poi.details.data.AddWaypointRepositoryImpl;
import trucker.feature.poi.details.model.AddWaypointProgress;
import trucker.library.architecture.domain.UseCase;

/**
 * Progress of adding a POI as a stop to the route being driven. Every use case casts the repository
 * to AddWaypointRepositoryImpl, so any other repository fails with ClassCastException.
 */
public final class AddWaypointUseCase {
    private AddWaypointUseCase() {
    }

    public static final class Observe implements UseCase<Unit, StateFlow<AddWaypointProgress>> {
        public final AddWaypointRepository repository;

        public Observe(AddWaypointRepository repository) {
            // getClass() throws NullPointerException on a null repository, so the field is never null.
            repository.getClass();
            this.repository = repository;
        }

        @Override
        @org.jetbrains.annotations.NotNull
        public final StateFlow<AddWaypointProgress> invoke(Unit unit) {
            unit.getClass();
            // The read-only view keeps callers from setting progress.
            return FlowKt.asStateFlow(((AddWaypointRepositoryImpl) this.repository).values);
        }
    }

    /**
     * Marks the POI with this id as being added; the route is calculated meanwhile.
     */
    public static final class StartCalculation implements UseCase<String, Unit> {
        public final AddWaypointRepository repository;

        public StartCalculation(AddWaypointRepository repository) {
            // getClass() throws NullPointerException on a null repository, so the field is never null.
            repository.getClass();
            this.repository = repository;
        }

        @Override
        public final Unit invoke(String poiId) {
            java.util.Objects.requireNonNull(poiId);
            ((AddWaypointRepositoryImpl) this.repository).values.setValue(new AddWaypointProgress.Loading(poiId));
            return Unit.INSTANCE;
        }
    }

    public static final class StopCalculation implements UseCase<Unit, Unit> {
        public final AddWaypointRepository repository;

        public StopCalculation(AddWaypointRepository repository) {
            repository.getClass();
            this.repository = repository;
        }

        @Override
        public final Unit invoke(Unit unit) {
            // Resets progress to None whatever its current state.
            unit.getClass();
            ((AddWaypointRepositoryImpl) this.repository).values.setValue(AddWaypointProgress.None.INSTANCE);
            return Unit.INSTANCE;
        }
    }
}
