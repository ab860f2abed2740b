package trucker.feature.route.plan.domain;

import kotlin.Unit;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;

import trucker.feature.route.plan.data.RouteNameRepositoryImpl;
import trucker.feature.route.plan.model.RouteName;
import trucker.library.architecture.domain.UseCase;
import trucker.library.error.Errors;

/**
 * The name the user is giving the current route; the use cases cast the repository to
 * RouteNameRepositoryImpl to reach its state.
 */
public final class RouteNameUseCase {

    private RouteNameUseCase() {
    }

    /*
     * Reads the current route name at once from the repository's shared state flow and returns it
     * when it is not null.
     */
    public static final class Load implements UseCase<Unit, RouteName> {
        public final RouteNameRepository repository;

        public Load(RouteNameRepository repository) {
            // Calling getClass() rejects a null repository with NullPointerException at construction.
            repository.getClass();
            this.repository = repository;
        }

        @org.jetbrains.annotations.NotNull
        @Override
        public final RouteName invoke(Unit unit) {
            // This reads the same state that Store and Reset write.
            RouteName routeName = ((RouteNameRepositoryImpl) repository).values.getValue();
            if (routeName != null) {
                return routeName;
            }
            Errors.illegalState("Route name is null");
            return null;
        }
    }

    /*
     * Exposes the repository's route-name state as a read-only flow, so collectors see the values
     * written by Store and Reset; the null it starts with is skipped.
     */
    public static final class Observe implements UseCase<Unit, Flow<RouteName>> {
        public final RouteNameRepository repository;

        public Observe(RouteNameRepository repository) {
            repository.getClass();
            this.repository = repository;
        }

        @org.jetbrains.annotations.NotNull
        @Override
        public final Flow<RouteName> invoke(Unit unit) {
            unit.getClass();
            // asStateFlow hides the mutable flow from callers, and the cast needs the concrete
            // RouteNameRepositoryImpl.
            return FlowKt.filterNotNull(FlowKt.asStateFlow(((RouteNameRepositoryImpl) repository).values));
        }
    }

    /*
     * Puts the shared route-name state back to RouteName.EMPTY and returns Unit, so observers get an
     * empty name instead of null.
     */
    public static final class Reset implements UseCase<Unit, Unit> {
        public final RouteNameRepository repository;

        public Reset(RouteNameRepository repository) {
            repository.getClass();
            this.repository = repository;
        }

        @Override
        public final Unit invoke(Unit unit) {
            unit.getClass();
            // Because EMPTY is written and not null, a Load after a reset takes its non-null branch.
            ((RouteNameRepositoryImpl) repository).values.setValue(RouteName.Companion.getEMPTY());
            return Unit.INSTANCE;
        }
    }

    /*
     * Writes the caller's RouteName into the repository's shared state flow, replacing the earlier
     * value for Load and Observe.
     */
    public static final class Store implements UseCase<RouteName, Unit> {
        public final RouteNameRepository repository;

        public Store(RouteNameRepository repository) {
            repository.getClass();
            this.repository = repository;
        }

        @Override
        public final Unit invoke(RouteName routeName) {
            // A null name fails here with NullPointerException before the state is touched.
            routeName.getClass();
            ((RouteNameRepositoryImpl) repository).values.setValue(routeName);
            return Unit.INSTANCE;
        }
    }
}
