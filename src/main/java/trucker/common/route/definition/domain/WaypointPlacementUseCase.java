/*
 * Reads, watches and sets the placement mode kept in one state flow of the repository. Load
 * returns its current value, Observe hands out a read-only view of the same flow, and Store
 * replaces the value, so an Observe collector sees each change Store makes. Every invoke casts the
 * repository to WaypointPlacementRepositoryImpl, so another implementation fails with
 * ClassCastException on first use, not at construction.
 */
package trucker.common.route.definition.domain;

import kotlin.Unit;

import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.StateFlowKt;

import org.jetbrains.annotations.NotNull;

import trucker.common.route.definition.data.WaypointPlacementRepositoryImpl;
import trucker.common.route.definition.model.WaypointPlacementMode;
import trucker.library.architecture.domain.UseCase;

/**
 * Whether a waypoint of the route definition list is being moved.
 */
public final class WaypointPlacementUseCase {

    public static final class Load implements UseCase {
        public final WaypointPlacementRepository repository;

        public Load(WaypointPlacementRepository repository) {
            // getClass() throws NullPointerException for a null repository, so a missing
            // dependency fails when the use case is built rather than later.
            repository.getClass();
            this.repository = repository;
        }

        @Override
        @NotNull
        public final WaypointPlacementMode invoke(Unit unit) {
            unit.getClass();
            return ((WaypointPlacementRepositoryImpl) this.repository).values.getValue();
        }

        @NotNull
        public final WaypointPlacementMode invoke() {
            return invoke(Unit.INSTANCE);
        }
    }

    public static final class Observe implements UseCase {
        public final WaypointPlacementRepository repository;

        public Observe(WaypointPlacementRepository repository) {
            repository.getClass();
            this.repository = repository;
        }

        @Override
        @NotNull
        public final StateFlow<WaypointPlacementMode> invoke(Unit unit) {
            unit.getClass();
            // asStateFlow keeps callers from writing through this flow, so Store is the only way
            // to change the mode here.
            return FlowKt.asStateFlow(((WaypointPlacementRepositoryImpl) this.repository).values);
        }

        @NotNull
        public final StateFlow<WaypointPlacementMode> invoke() {
            return invoke(Unit.INSTANCE);
        }
    }

    public static final class Store implements UseCase {
        public final WaypointPlacementRepository repository;

        public Store(WaypointPlacementRepository repository) {
            repository.getClass();
            this.repository = repository;
        }

        public final void invoke(WaypointPlacementMode waypointPlacementMode) {
            waypointPlacementMode.getClass();
            WaypointPlacementRepositoryImpl repositoryImpl = (WaypointPlacementRepositoryImpl) this.repository;
            repositoryImpl.getClass();
            // A state flow skips equal values, so storing Move(2) while Move(2) is already held
            // notifies no collector.
            repositoryImpl.values.setValue(waypointPlacementMode);
        }

        @Override
        public final Object invoke(Object input) {
            invoke((WaypointPlacementMode) input);
            return Unit.INSTANCE;
        }
    }
}
