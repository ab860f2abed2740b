/*
 * ViewModel that only keeps the RoutePlanUseCase.Close dependency; a null argument fails at
 * construction through getClass().
 */
package trucker.feature.route.plan.presentation;

import androidx.lifecycle.ViewModel;

import trucker.feature.route.plan.domain.RoutePlanUseCase;

public final class RouteNameResultViewModel extends ViewModel {
    public final RoutePlanUseCase.Close closeRoutePlan;

    public RouteNameResultViewModel(RoutePlanUseCase.Close closeRoutePlan) {
        closeRoutePlan.getClass();
        this.closeRoutePlan = closeRoutePlan;
    }
}
