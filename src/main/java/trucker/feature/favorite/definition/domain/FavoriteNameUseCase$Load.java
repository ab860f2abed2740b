/*
 * Returns the current favorite name at once by reading the value of the state flow held in the
 * repository implementation. When it is built with the same repository as Store and Reset, it
 * returns whatever they last wrote.
 */
package trucker.feature.favorite.definition.domain;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

import trucker.common.favorite.model.Favorite$Name;
import trucker.feature.favorite.definition.data.FavoriteNameRepositoryImpl;
import trucker.library.architecture.domain.UseCase;

public final class FavoriteNameUseCase$Load implements UseCase {

    public final FavoriteNameRepository repository;

    public FavoriteNameUseCase$Load(@NotNull FavoriteNameRepository repository) {
        super();
        if (repository == null) {
            throw new NullPointerException("repository is marked non-null but is null");
        }
        this.repository = repository;
    }

    @NotNull
    @Override
    public Favorite$Name invoke(@NotNull Unit param) {
        if (param == null) {
            throw new NullPointerException("param is marked non-null but is null");
        }
        // The cast only works for a FavoriteNameRepositoryImpl; any other FavoriteNameRepository
        // throws ClassCastException here.
        return (Favorite$Name) ((FavoriteNameRepositoryImpl) this.repository).values.getValue();
    }

}
