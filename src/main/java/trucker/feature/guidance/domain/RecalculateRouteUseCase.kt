/*
 * Reacts to route recalculations while guidance is active. Enable subscribes to route calculation
 * progress: a finished calculation switches guidance to one of the new routes, and an error stops
 * and leaves guidance. A pending-deviation flag links the two paths. It is cleared when Enable
 * runs and is read and cleared again when each result arrives. This way only a deviation flagged
 * after subscription can label a recalculation.
 */
package trucker.feature.guidance.domain

import trucker.library.logging.AppLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.getAndUpdate
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import trucker.common.analytic.domain.AnalyticUseCase
import trucker.common.connection.domain.ConnectionUseCase
import trucker.common.route.domain.SelectedRouteTagUseCase
import trucker.common.upcoming.poi.domain.UpcomingPoiUseCase
import trucker.feature.guidance.data.DeviationRecalculationRepositoryImpl
import trucker.feature.guidance.data.GuidanceLeaveActionRepositoryImpl
import trucker.feature.guidance.model.GuidanceRouteRecalculatedEvent
import trucker.feature.guidance.model.RouteRecalculationReason
import trucker.feature.route.calculation.domain.RouteCalculationUseCase
import trucker.feature.route.calculation.model.ErrorFallback
import trucker.feature.route.calculation.model.ErrorKind
import trucker.feature.route.calculation.model.RouteCalculationEvent
import trucker.feature.route.calculation.model.RouteCalculationProgress
import trucker.library.coroutines.domain.CoroutineScopeUseCase

class RecalculateRouteUseCase {
    class Enable(
        private val observeRouteCalculation: RouteCalculationUseCase.Observe,
        private val switchTo: RouteUseCase.SwitchTo,
        private val loadSelectedTag: SelectedRouteTagUseCase.Load,
        private val loadConnection: ConnectionUseCase.Load,
        private val logAnalyticEvent: AnalyticUseCase.LogEvent,
        private val navigation: GuidanceFeatureNavigation,
        private val leaveActionRepository: GuidanceLeaveActionRepository,
        private val stopGuidance: GuidanceUseCase.Stop,
        private val leaveGuidance: GuidanceUseCase.Leave,
        private val deviationRecalculationRepository: DeviationRecalculationRepository,
        private val storeRouteForGuidance: UpcomingPoiUseCase.StoreRouteForGuidance
    ) : CoroutineScopeUseCase<Unit> {
        /**
         * Starts a collector in the given scope that lives as long as that scope. The getAndUpdate
         * call throws away the old flag value and only resets it to false, so a stale deviation
         * cannot mark the first handled result.
         */
        override operator fun invoke(scope: CoroutineScope, params: Unit) {
            (deviationRecalculationRepository as DeviationRecalculationRepositoryImpl).pending.getAndUpdate { false }
            // None states are ignored, and the first remaining progress is skipped, so only later
            // progress switches routes or ends guidance. Loading progress does neither.
            observeRouteCalculation()
                .filter { it !is RouteCalculationProgress.None }
                .drop(1)
                .onEach { progress ->
                    when (progress) {
                        is RouteCalculationProgress.Done -> switchToRecalculated(progress)

                        is RouteCalculationProgress.Error -> failRecalculation(
                            errorKind = progress.kind,
                            fallbackUsed = progress.fallbackUsed
                        )

                        // This branch is listed only so the when covers every progress type. The
                        // filter above stops None from ever reaching this point.
                        RouteCalculationProgress.None -> {}

                        is RouteCalculationProgress.Loading -> {
                            // nothing to do while the calculation is running
                        }
                    }
                }
                .launchIn(scope)
        }

        private suspend fun switchToRecalculated(progress: RouteCalculationProgress.Done) {
            // getAndUpdate returns the old flag value and clears it in one step. Each deviation is
            // therefore reported for only one finished calculation.
            val isDeviation =
                (deviationRecalculationRepository as DeviationRecalculationRepositoryImpl).pending.getAndUpdate { false }
            val selectedTag = loadSelectedTag.invoke(Unit)
            val routes = progress.routes
            val fallbackUsed = progress.fallbackUsed
            // The route whose tag matches the selected tag is preferred. Otherwise the first route
            // is used. Example: with selected tag B, routes [A, B] give B, and routes [A, C] give
            // A.
            val route = routes.find { it.tag == selectedTag } ?: routes.firstOrNull()
            // An empty route list counts as a failure with kind OTHER. The exception is first
            // reported through AppLog.
            if (route == null) {
                AppLog.logFirebase(null, IllegalStateException("Route recalculation finished with no routes"))
                failRecalculation(errorKind = ErrorKind.OTHER, fallbackUsed = fallbackUsed)
                return
            }
            logAnalyticEvent(
                RouteCalculationEvent.RouteCalculationFinishedEvent(
                    routes = routes,
                    fallbackUsed = fallbackUsed,
                    connection = loadConnection.invoke()
                )
            )
            // The reason follows a fixed priority. A flagged deviation always wins. Otherwise the
            // reason is SELECTED when the route matches the selected tag, and FALLBACK when the
            // first route stood in. In the [A, C] example with no deviation, the reason is
            // FALLBACK.
            logAnalyticEvent(
                GuidanceRouteRecalculatedEvent(
                    route,
                    when {
                        isDeviation -> RouteRecalculationReason.DEVIATION
                        route.tag == selectedTag -> RouteRecalculationReason.SELECTED
                        else -> RouteRecalculationReason.FALLBACK
                    }
                )
            )
            // The chosen route becomes the active route first and is then stored for upcoming-POI
            // guidance. Both calls receive the same route object.
            switchTo(route)
            storeRouteForGuidance(route)
        }

        /**
         * Shared by calculation errors and by empty results. The leave action is set to open route
         * calculation before guidance is stopped and left, so it is already in place when those
         * calls run. The failure analytics event is logged last.
         */
        private suspend fun failRecalculation(errorKind: ErrorKind, fallbackUsed: ErrorFallback) {
            (leaveActionRepository as GuidanceLeaveActionRepositoryImpl).value =
                { navigation.routeCalculation() }
            stopGuidance()
            leaveGuidance()
            logAnalyticEvent(
                RouteCalculationEvent.RouteCalculationFailedEvent(
                    error = errorKind,
                    fallbackUsed = fallbackUsed,
                    connection = loadConnection()
                )
            )
        }
    }
}
