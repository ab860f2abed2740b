/*
 * Stores the given favorite as the current selection in the repository's state flow, replacing any
 * earlier one, so Observe collectors receive it.
 */
package trucker.feature.favorite.list.domain;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

import trucker.common.favorite.model.Favorite;
import trucker.feature.favorite.list.data.SelectedFavoriteRepositoryImpl;
import trucker.library.architecture.domain.UseCase;

public final class SelectedFavoriteUseCase$Select implements UseCase {

    public final SelectedFavoriteRepository repository;

    public SelectedFavoriteUseCase$Select(@NotNull SelectedFavoriteRepository repository) {
        super();
        if (repository == null) {
            throw new NullPointerException("repository is marked non-null but is null");
        }
        this.repository = repository;
    }

    /**
     * The write is unconditional; selecting the favorite that is
     * already selected emits nothing.
     */
    @Override
    public Object invoke(@NotNull Object param) {
        // The cast runs first. A non-Favorite argument throws ClassCastException, while null
        // survives the cast and then fails the check below.
        Favorite favorite = (Favorite) param;
        if (favorite == null) {
            throw new NullPointerException("param is marked non-null but is null");
        }
        ((SelectedFavoriteRepositoryImpl) this.repository).values.setValue(favorite);
        return Unit.INSTANCE;
    }

}
