/*
 * Deselects the favorite by writing null, the same value the repository starts with, so Observe
 * collectors see an empty selection.
 */
package trucker.feature.favorite.list.domain;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

import trucker.feature.favorite.list.data.SelectedFavoriteRepositoryImpl;
import trucker.library.architecture.domain.UseCase;

public final class SelectedFavoriteUseCase$Clear implements UseCase {

    public final SelectedFavoriteRepository repository;

    public SelectedFavoriteUseCase$Clear(@NotNull SelectedFavoriteRepository repository) {
        super();
        if (repository == null) {
            throw new NullPointerException("repository is marked non-null but is null");
        }
        this.repository = repository;
    }

    @Override
    public Object invoke(@NotNull Unit param) {
        if (param == null) {
            throw new NullPointerException("param is marked non-null but is null");
        }
        ((SelectedFavoriteRepositoryImpl) this.repository).values.setValue(null);
        // Clearing when nothing is selected emits nothing, because a StateFlow skips a value equal
        // to the current one.
        return Unit.INSTANCE;
    }

}
