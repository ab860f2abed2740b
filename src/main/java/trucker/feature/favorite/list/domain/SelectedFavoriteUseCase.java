/*
 * Three use cases share SelectedFavoriteRepositoryImpl's values flow: Select writes a favourite,
 * Clear writes null and Observe hands out a read-only StateFlow of it. A null value in that flow
 * means nothing is selected. Each constructor and invoke throws NullPointerException on a null
 * argument, so Clear is the only way to deselect.
 */
package trucker.feature.favorite.list.domain;

import kotlin.Unit;

import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.FlowKt;

import org.jetbrains.annotations.NotNull;

import trucker.common.favorite.model.Favorite;
import trucker.feature.favorite.list.data.SelectedFavoriteRepositoryImpl;
import trucker.library.architecture.domain.UseCase;

/**
 * The favourite selected in the list. Every use case casts the repository to
 * SelectedFavoriteRepositoryImpl; any other implementation throws ClassCastException.
 */
public final class SelectedFavoriteUseCase {
    private SelectedFavoriteUseCase() {
    }

    public static final class Clear implements UseCase<Unit, Unit> {

        public final SelectedFavoriteRepository repository;

        public Clear(@NotNull SelectedFavoriteRepository repository) {
            super();
            if (repository == null) {
                throw new NullPointerException("repository is marked non-null but is null");
            }
            this.repository = repository;
        }

        /**
         * Writing null notifies Observe's collectors with null, unless nothing was selected
         * already, since a StateFlow drops a value equal to the current one.
         */
        @Override
        public Unit invoke(@NotNull Unit param) {
            if (param == null) {
                throw new NullPointerException("param is marked non-null but is null");
            }
            ((SelectedFavoriteRepositoryImpl) this.repository).values.setValue(null);
            return Unit.INSTANCE;
        }

    }

    /**
     * The Favorite type argument carries no nullness annotation, yet the flow holds null after
     * Clear, so Kotlin callers see a platform type and must check for null.
     */
    public static final class Observe implements UseCase<Unit, StateFlow<Favorite>> {

        public final SelectedFavoriteRepository repository;

        public Observe(@NotNull SelectedFavoriteRepository repository) {
            super();
            if (repository == null) {
                throw new NullPointerException("repository is marked non-null but is null");
            }
            this.repository = repository;
        }

        @NotNull
        @Override
        public StateFlow<Favorite> invoke(@NotNull Unit param) {
            if (param == null) {
                throw new NullPointerException("param is marked non-null but is null");
            }
            // Read-only view of the same flow that Select and Clear write; a new collector starts
            // with the current selection.
            return FlowKt.asStateFlow(((SelectedFavoriteRepositoryImpl) this.repository).values);
        }

    }

    public static final class Select implements UseCase<Favorite, Unit> {

        public final SelectedFavoriteRepository repository;

        /**
         * Any SelectedFavoriteRepository is accepted here, but invoke casts it to
         * SelectedFavoriteRepositoryImpl.
         */
        public Select(@NotNull SelectedFavoriteRepository repository) {
            super();
            if (repository == null) {
                throw new NullPointerException("repository is marked non-null but is null");
            }
            this.repository = repository;
        }

        /**
         * Selecting the favorite that is already selected emits nothing.
         */
        @Override
        public Unit invoke(@NotNull Favorite favorite) {
            if (favorite == null) {
                throw new NullPointerException("param is marked non-null but is null");
            }
            ((SelectedFavoriteRepositoryImpl) this.repository).values.setValue(favorite);
            return Unit.INSTANCE;
        }

    }
}
