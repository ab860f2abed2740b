/*
 * Writes a new favorite name into the repository implementation's shared state flow. The typed
 * invoke does the work. The Object overload serves the generic UseCase interface: it casts its
 * argument, delegates, and returns Unit.
 */
package trucker.feature.favorite.definition.domain;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

import trucker.common.favorite.model.Favorite$Name;
import trucker.feature.favorite.definition.data.FavoriteNameRepositoryImpl;
import trucker.library.architecture.domain.UseCase;

public final class FavoriteNameUseCase$Store implements UseCase {

    public final FavoriteNameRepository repository;

    public FavoriteNameUseCase$Store(@NotNull FavoriteNameRepository repository) {
        super();
        if (repository == null) {
            throw new NullPointerException("repository is marked non-null but is null");
        }
        this.repository = repository;
    }

    public void invoke(@NotNull Favorite$Name param) {
        if (param == null) {
            throw new NullPointerException("param is marked non-null but is null");
        }
        ((FavoriteNameRepositoryImpl) this.repository).values.updateState(null, param);
    }

    /**
     * A non-Favorite$Name argument throws ClassCastException before any null check. A null passes
     * the cast and then fails the check in the typed overload.
     */
    @Override
    public Object invoke(@NotNull Object param) {
        invoke((Favorite$Name) param);
        return Unit.INSTANCE;
    }

}
