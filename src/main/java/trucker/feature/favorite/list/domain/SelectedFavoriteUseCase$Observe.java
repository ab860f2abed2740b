/*
 * Gives callers a read-only StateFlow over the selected favorite. It starts at null and changes
 * when Select or Clear write to the same repository.
 */
package trucker.feature.favorite.list.domain;

import kotlin.Unit;

import kotlinx.coroutines.flow.StateFlowKt;

import org.jetbrains.annotations.NotNull;

import trucker.feature.favorite.list.data.SelectedFavoriteRepositoryImpl;
import trucker.library.architecture.domain.UseCase;

public final class SelectedFavoriteUseCase$Observe implements UseCase {

    public final SelectedFavoriteRepository repository;

    public SelectedFavoriteUseCase$Observe(@NotNull SelectedFavoriteRepository repository) {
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
        // Collectors get the current value at once and then each distinct later value, so they
        // must treat null as no selection.
        return StateFlowKt.asStateFlow(((SelectedFavoriteRepositoryImpl) this.repository).values);
    }

}
