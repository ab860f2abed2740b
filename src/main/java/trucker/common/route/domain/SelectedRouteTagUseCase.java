/*
 * Keeps which calculated route alternative is selected in one nullable state flow of the
 * repository. Load and Observe read that flow, Reset and SwitchTo write it, and each invoke casts
 * the repository to SelectedRouteTagRepositoryImpl. Before the first write the two readers
 * disagree: Load answers A, while Observe emits nothing.
 */
package trucker.common.route.domain;

import kotlin.Unit;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.StateFlowKt;

import org.jetbrains.annotations.NotNull;

import trucker.common.route.data.SelectedRouteTagRepositoryImpl;
import trucker.common.route.model.Route;
import trucker.library.architecture.domain.UseCase;

/**
 * Which of the calculated route alternatives is selected.
 */
public final class SelectedRouteTagUseCase {

    public static final class Load implements UseCase {
        public final SelectedRouteTagRepository repository;

        public Load(SelectedRouteTagRepository repository) {
            this.repository = repository;
        }

        /**
         * The selected tag, or A while nothing is selected.
         */
        @Override
        @NotNull
        public final Route.Tag invoke(Unit unit) {
            Route.Tag value = ((SelectedRouteTagRepositoryImpl) repository).values.getValue();
            return value == null ? Route.Tag.A : value;
        }

        @NotNull
        public final Route.Tag invoke() {
            return invoke(Unit.INSTANCE);
        }
    }

    public static final class Observe implements UseCase {
        public final SelectedRouteTagRepository repository;

        public Observe(SelectedRouteTagRepository repository) {
            this.repository = repository;
        }

        /**
         * The selected tag now and after every change, from the first selection on.
         */
        @Override
        @NotNull
        public final Flow<Route.Tag> invoke(Unit unit) {
            // filterNotNull drops the unset null, so a collector that subscribes before any Reset
            // or SwitchTo suspends until one of them runs.
            return FlowKt.filterNotNull(FlowKt.asStateFlow(((SelectedRouteTagRepositoryImpl) repository).values));
        }

        @NotNull
        public final Flow<Route.Tag> invoke() {
            return invoke(Unit.INSTANCE);
        }
    }

    /**
     * Restores the selected tag to Route.Tag.A, the same default that Load returns when unset.
     */
    public static final class Reset implements UseCase {
        public final SelectedRouteTagRepository repository;

        public Reset(SelectedRouteTagRepository repository) {
            this.repository = repository;
        }

        @Override
        public final Object invoke(Unit unit) {
            Route.Tag tag = Route.Tag.A;
            SelectedRouteTagRepositoryImpl repository = (SelectedRouteTagRepositoryImpl) this.repository;
            // When A is already held this set emits nothing to Observe collectors, since a state
            // flow skips equal values.
            repository.values.setValue(tag);
            return Unit.INSTANCE;
        }
    }

    public static final class SwitchTo implements UseCase {
        public final SelectedRouteTagRepository repository;

        public SwitchTo(SelectedRouteTagRepository repository) {
            this.repository = repository;
        }

        public final void invoke(Route.Tag tag) {
            SelectedRouteTagRepositoryImpl repository = (SelectedRouteTagRepositoryImpl) this.repository;
            // The tag is stored without checks; Observe collectors receive it unless it equals the
            // tag already held.
            repository.values.setValue(tag);
        }

        @Override
        public final Object invoke(Object input) {
            // UseCase entry: the input must be a Route.Tag or the cast throws ClassCastException,
            // and Unit is returned for generic callers.
            invoke((Route.Tag) input);
            return Unit.INSTANCE;
        }
    }
}
