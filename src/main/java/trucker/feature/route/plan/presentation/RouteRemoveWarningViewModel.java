/*
 * ViewModel that only keeps the confirm-remove and close-warning use cases and calls neither of
 * them. The constructor takes the confirm use case first, and both arguments must be non-null.
 */
package trucker.feature.route.plan.presentation;

import androidx.lifecycle.ViewModel;

import trucker.feature.route.plan.domain.RoutePlanUseCase;

public final class RouteRemoveWarningViewModel extends ViewModel {
    public final RoutePlanUseCase.CloseRemoveConfirm closeWarning;
    public final RoutePlanUseCase.ConfirmRemove confirmRouteRemove;

    public RouteRemoveWarningViewModel(RoutePlanUseCase.ConfirmRemove confirmRouteRemove, RoutePlanUseCase.CloseRemoveConfirm closeWarning) {
        // The getClass() calls throw NullPointerException on a null argument before any field is
        // assigned.
        confirmRouteRemove.getClass();
        closeWarning.getClass();
        this.confirmRouteRemove = confirmRouteRemove;
        this.closeWarning = closeWarning;
    }
}
