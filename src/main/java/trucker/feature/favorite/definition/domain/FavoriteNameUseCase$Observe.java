/*
 * Exposes the favorite name as a read-only StateFlow over the repository's mutable flow.
 * Collectors see each value that Store and Reset write to the same repository, but they cannot
 * write through it.
 */
package trucker.feature.favorite.definition.domain;

import kotlin.Unit;

import kotlinx.coroutines.flow.StateFlowKt;

import org.jetbrains.annotations.NotNull;

import trucker.feature.favorite.definition.data.FavoriteNameRepositoryImpl;
import trucker.library.architecture.domain.UseCase;

public final class FavoriteNameUseCase$Observe implements UseCase {

    public final FavoriteNameRepository repository;

    public FavoriteNameUseCase$Observe(@NotNull FavoriteNameRepository repository) {
        super();
        if (repository == null) {
            throw new NullPointerException("repository is marked non-null but is null");
        }
        this.repository = repository;
    }

    @NotNull
    @Override
    public Object invoke(@NotNull Unit param) {
        if (param == null) {
            throw new NullPointerException("param is marked non-null but is null");
        }
        // asStateFlow wraps the flow rather than copying it, so the result keeps tracking later
        // writes. The cast requires FavoriteNameRepositoryImpl.
        return StateFlowKt.asStateFlow(((FavoriteNameRepositoryImpl) this.repository).values);
    }

}
