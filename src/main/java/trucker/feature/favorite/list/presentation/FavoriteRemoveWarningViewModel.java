/*
 * An Android ViewModel for the remove-favorite warning. It holds two use cases, one to confirm the
 * removal and one to close the warning, and rejects null for either at construction. It has no
 * logic of its own and exposes both as public final fields for callers to invoke.
 */
package trucker.feature.favorite.list.presentation;

import androidx.lifecycle.ViewModel;

import org.jetbrains.annotations.NotNull;

import trucker.feature.favorite.list.domain.FavoriteListUseCase;

public final class FavoriteRemoveWarningViewModel extends ViewModel {

    public final FavoriteListUseCase.ConfirmRemove confirmFavoriteRemove;

    public final FavoriteListUseCase.CloseConfirmRemove closeWarning;

    public FavoriteRemoveWarningViewModel(@NotNull FavoriteListUseCase.ConfirmRemove confirmFavoriteRemove, @NotNull FavoriteListUseCase.CloseConfirmRemove closeWarning) {
        super();
        if (confirmFavoriteRemove == null) {
            throw new NullPointerException("confirmFavoriteRemove is marked non-null but is null");
        }
        if (closeWarning == null) {
            throw new NullPointerException("closeWarning is marked non-null but is null");
        }
        this.confirmFavoriteRemove = confirmFavoriteRemove;
        this.closeWarning = closeWarning;
    }

}
