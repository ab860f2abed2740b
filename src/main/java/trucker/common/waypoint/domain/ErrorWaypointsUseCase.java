package trucker.common.waypoint.domain;

import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;

import trucker.common.waypoint.data.ErrorWaypointsRepositoryImpl;
import trucker.library.architecture.domain.UseCase;

/**
 * The waypoints of an opened route link that could not be resolved, as their link texts.
 */
public final class ErrorWaypointsUseCase {

    /**
     * Forgets the unresolved waypoints.
     */
    public static final class Clear {
        public final ErrorWaypointsRepository repository;

        public Clear(ErrorWaypointsRepository repository) {
            this.repository = repository;
        }

        public final void invoke(Unit arg) {
            ((ErrorWaypointsRepositoryImpl) this.repository).values.setValue(CollectionsKt.emptyList());
        }
    }

    public static final class Observe implements UseCase {
        public final ErrorWaypointsRepository repository;

        public Observe(ErrorWaypointsRepository repository) {
            this.repository = repository;
        }

        /**
         * Works only with ErrorWaypointsRepositoryImpl; any other implementation throws
         * ClassCastException. Returns its values as they are.
         */
        @Override
        @org.jetbrains.annotations.NotNull
        public final kotlinx.coroutines.flow.MutableStateFlow<List<String>> invoke(Unit arg) {
            return ((ErrorWaypointsRepositoryImpl)this.repository).values;
        }
    }

    /**
     * Keeps the given unresolved waypoints in place of earlier ones.
     */
    public static final class Store {
        public final ErrorWaypointsRepository repository;

        public Store(ErrorWaypointsRepository repository) {
            this.repository = repository;
        }

        public final void invoke(List<String> waypoints) {
            ((ErrorWaypointsRepositoryImpl) this.repository).values.setValue(waypoints);
        }
    }
}
