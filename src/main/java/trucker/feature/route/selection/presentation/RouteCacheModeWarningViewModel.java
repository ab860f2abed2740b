/*
 * ViewModel that only carries two use cases, one storing the route cache mode and one closing the
 * cache-mode warning, exposed as public final fields for callers to invoke.
 */
package trucker.feature.route.selection.presentation;

import androidx.lifecycle.ViewModel;

import java.util.Objects;

import trucker.common.offline.domain.RouteCacheModeUseCase;
import trucker.feature.route.selection.domain.RouteCacheModeWarningUseCase;

public final class RouteCacheModeWarningViewModel extends ViewModel {

    public final RouteCacheModeUseCase.Store storeRouteCacheMode;
    public final RouteCacheModeWarningUseCase.CloseWarning closeRouteCacheModeWarning;

    public RouteCacheModeWarningViewModel(
            RouteCacheModeUseCase.Store storeRouteCacheMode,
            RouteCacheModeWarningUseCase.CloseWarning closeRouteCacheModeWarning
    ) {
        // A null argument fails here with NullPointerException, at construction.
        this.storeRouteCacheMode = Objects.requireNonNull(storeRouteCacheMode);
        this.closeRouteCacheModeWarning = Objects.requireNonNull(closeRouteCacheModeWarning);
    }
}
