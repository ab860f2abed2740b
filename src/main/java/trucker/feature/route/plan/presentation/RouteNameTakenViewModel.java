/*
 * ViewModel that only keeps the replace and close route-plan use cases and calls neither of them.
 * Both arguments are checked for null before either field is set.
 */
package trucker.feature.route.plan.presentation;

import androidx.lifecycle.ViewModel;

import trucker.feature.route.plan.domain.RoutePlanUseCase;

public final class RouteNameTakenViewModel extends ViewModel {
    public final RoutePlanUseCase.Close closeRoutePlan;
    public final RoutePlanUseCase.Replace replaceRoutePlan;

    public RouteNameTakenViewModel(RoutePlanUseCase.Replace replaceRoutePlan, RoutePlanUseCase.Close closeRoutePlan) {
        replaceRoutePlan.getClass();
        closeRoutePlan.getClass();
        this.replaceRoutePlan = replaceRoutePlan;
        this.closeRoutePlan = closeRoutePlan;
    }
}
