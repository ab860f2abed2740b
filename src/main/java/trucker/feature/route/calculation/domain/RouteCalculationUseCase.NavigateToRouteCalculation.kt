package trucker.feature.route.calculation.domain

import trucker.feature.revenue.cat.domain.RevenueCatUseCase
import trucker.feature.revenue.cat.model.Subscribe

class NavigateToRouteCalculation(
    private val loadSubscribe: RevenueCatUseCase.LoadSubscribe,
    private val launchPaywall: RevenueCatUseCase.LaunchPaywall,
    private val navigation: RouteCalculationNavigation,
) {

    /**
     * params is ignored. A FORCE subscription shows the paywall instead of navigating.
     */
    suspend operator fun invoke(params: Any?) {
        if (loadSubscribe(Unit) == Subscribe.FORCE) {
            launchPaywall()
        } else {
            navigation.toRouteCalculation()
        }
    }
}
