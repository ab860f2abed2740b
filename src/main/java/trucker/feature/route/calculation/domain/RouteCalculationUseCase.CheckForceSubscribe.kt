package trucker.feature.route.calculation.domain

import trucker.common.analytic.domain.AnalyticUseCase
import trucker.feature.revenue.cat.domain.RevenueCatUseCase

/**
 * Declares only its dependencies; it has no members of its own.
 */
class CheckForceSubscribe(
    private val loadSubscribe: RevenueCatUseCase.LoadSubscribe,
    private val launchPaywall: RevenueCatUseCase.LaunchPaywall,
    private val logAnalyticEvent: AnalyticUseCase.LogEvent,
    private val navigation: RouteCalculationNavigation,
)
