/*
 * Four use cases over one FavoriteNameRepository: Load reads the current name, Observe exposes it
 * as a read-only StateFlow, Reset puts back FavoriteNameRepositoryImpl.EMPTY and Store replaces
 * it. All four reach into the implementation's values MutableStateFlow, so they share its state. A
 * Store is seen by the next Load and by every Observe collector. Each constructor and each invoke
 * rejects a null argument with NullPointerException.
 */
package trucker.feature.favorite.definition.domain;

import kotlin.Unit;

import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.FlowKt;

import org.jetbrains.annotations.NotNull;

import trucker.common.favorite.model.Favorite;
import trucker.feature.favorite.definition.data.FavoriteNameRepositoryImpl;
import trucker.library.architecture.domain.UseCase;

/**
 * The name being typed for a new favourite. Every use case casts the repository to
 * FavoriteNameRepositoryImpl, so another implementation throws ClassCastException.
 */
public final class FavoriteNameUseCase {
    private FavoriteNameUseCase() {
    }

    /**
     * Reads the current name once without subscribing.
     */
    public static final class Load implements UseCase<Unit, Favorite.Name> {

        public final FavoriteNameRepository repository;

        public Load(@NotNull FavoriteNameRepository repository) {
            super();
            // Enforces the @NotNull contract for Java callers, so a null fails at construction
            // rather than at the first invoke.
            if (repository == null) {
                throw new NullPointerException("repository is marked non-null but is null");
            }
            this.repository = repository;
        }

        @NotNull
        @Override
        public Favorite.Name invoke(@NotNull Unit param) {
            if (param == null) {
                throw new NullPointerException("param is marked non-null but is null");
            }
            // A snapshot: later Store or Reset calls do not change the returned name.
            return ((FavoriteNameRepositoryImpl) this.repository).values.getValue();
        }

    }

    public static final class Observe implements UseCase<Unit, StateFlow<Favorite.Name>> {

        public final FavoriteNameRepository repository;

        public Observe(@NotNull FavoriteNameRepository repository) {
            super();
            if (repository == null) {
                throw new NullPointerException("repository is marked non-null but is null");
            }
            this.repository = repository;
        }

        @NotNull
        @Override
        public StateFlow<Favorite.Name> invoke(@NotNull Unit param) {
            if (param == null) {
                throw new NullPointerException("param is marked non-null but is null");
            }
            // asStateFlow wraps the same flow read-only. Collectors see every later Store and
            // Reset but cannot set the value themselves, and each new collector first gets the
            // current name.
            return FlowKt.asStateFlow(((FavoriteNameRepositoryImpl) this.repository).values);
        }

    }

    /**
     * Returns the favorite name to EMPTY.
     */
    public static final class Reset implements UseCase<Unit, Unit> {

        public final FavoriteNameRepository repository;

        public Reset(@NotNull FavoriteNameRepository repository) {
            super();
            if (repository == null) {
                throw new NullPointerException("repository is marked non-null but is null");
            }
            this.repository = repository;
        }

        /**
         * Collectors of Observe receive EMPTY, unless the name already equals it, because a
         * StateFlow skips equal values.
         */
        @Override
        public Unit invoke(@NotNull Unit param) {
            if (param == null) {
                throw new NullPointerException("param is marked non-null but is null");
            }
            ((FavoriteNameRepositoryImpl) this.repository).values.setValue(FavoriteNameRepositoryImpl.EMPTY);
            return Unit.INSTANCE;
        }

    }

    /**
     * Replaces the whole name; the name dialog's view model calls this on every edit, so the flow
     * follows the text as it is typed.
     */
    public static final class Store implements UseCase<Favorite.Name, Unit> {

        public final FavoriteNameRepository repository;

        public Store(@NotNull FavoriteNameRepository repository) {
            super();
            if (repository == null) {
                throw new NullPointerException("repository is marked non-null but is null");
            }
            this.repository = repository;
        }

        /**
         * An equal name emits nothing to observers.
         */
        @Override
        public Unit invoke(@NotNull Favorite.Name param) {
            if (param == null) {
                throw new NullPointerException("param is marked non-null but is null");
            }
            ((FavoriteNameRepositoryImpl) this.repository).values.setValue(param);
            return Unit.INSTANCE;
        }

    }
}
