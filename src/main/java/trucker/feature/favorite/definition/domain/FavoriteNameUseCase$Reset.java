/*
 * Puts the favorite name back to FavoriteNameRepositoryImpl.EMPTY, which Load and Observe then
 * report. If the name is already EMPTY, collectors get nothing new, because a StateFlow skips a
 * value equal to its current one.
 */
package trucker.feature.favorite.definition.domain;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

import trucker.feature.favorite.definition.data.FavoriteNameRepositoryImpl;
import trucker.library.architecture.domain.UseCase;

public final class FavoriteNameUseCase$Reset implements UseCase {

    public final FavoriteNameRepository repository;

    public FavoriteNameUseCase$Reset(@NotNull FavoriteNameRepository repository) {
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
        ((FavoriteNameRepositoryImpl) this.repository).values.setValue(FavoriteNameRepositoryImpl.EMPTY);
        // Unit is returned because invoke must yield an object even when there is nothing to
        // report.
        return Unit.INSTANCE;
    }

}
