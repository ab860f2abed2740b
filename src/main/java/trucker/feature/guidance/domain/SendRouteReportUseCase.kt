/*
 * Builds route reports for the currently selected calculated route. Location starts a ticker in
 * the caller's scope and stores the position and time-to-arrival on each tick. FinishRoute stores
 * a single finish record, using the latest route rating only when it belongs to this route. Both
 * skip work until route calculation is Done and a route matches the selected tag. Both key the
 * report by the absolute hash of the route's raw value, so the two kinds of record share one id
 * per route.
 */
package trucker.feature.guidance.domain

import kotlin.math.absoluteValue
import kotlin.time.Duration.Companion.minutes
import kotlin.time.Duration.Companion.seconds

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

import org.threeten.bp.Instant
import org.threeten.bp.ZoneId
import org.threeten.bp.ZonedDateTime

import trucker.common.feedback.domain.FeedbackUseCase
import trucker.common.location.domain.LocationUseCase
import trucker.common.route.domain.SelectedRouteTagUseCase
import trucker.common.route.reporting.domain.RouteReportUseCase
import trucker.feature.route.calculation.domain.RouteCalculationUseCase
import trucker.feature.route.calculation.model.RouteCalculationProgress
import trucker.feature.guidance.dashboard.domain.DashboardUseCase
import trucker.library.coroutines.domain.CoroutineScopeUseCase
import trucker.library.coroutines.infrastructure.ticker

sealed class SendRouteReportUseCase {

    class Location(
        private val loadRoutes: RouteCalculationUseCase.Load,
        private val loadSelectedRoute: SelectedRouteTagUseCase.Load,
        private val currentLocation: LocationUseCase.Load,
        private val loadDestinationDashboard: DashboardUseCase.LoadDestination,
        private val storeLocation: RouteReportUseCase.StoreLocation,
    ) : CoroutineScopeUseCase<Unit> {
        override fun invoke(scope: CoroutineScope, params: Unit) {
            // The first tick comes after 10 seconds, then one every 5 minutes. Collection runs in
            // the given scope and stops when that scope is cancelled.
            ticker(
                delay = EACH_DELAY,
                initialDelay = INITIAL_DELAY,
            ).onEach {
                    // The location is read before the route checks on every tick, even when the
                    // tick is later skipped.
                    val location = currentLocation(Unit)
                    // The report of the guided route (the selected one) is keyed like FinishRoute's.
                    val routes = (loadRoutes(Unit) as? RouteCalculationProgress.Done)?.routes ?: return@onEach
                    // The selected tag is loaded again for each route compared.
                    val route = routes.firstOrNull { it.tag == loadSelectedRoute.invoke(Unit) } ?: return@onEach
                    // The value becomes null if the dashboard destination, its tta or its duration
                    // is null, and it is passed on as null.
                    val ttaSeconds = loadDestinationDashboard.invoke(Unit)?.tta?.duration?.seconds
                    // Arguments are evaluated in order, so a missing location skips the store
                    // after the id and time are built.
                    storeLocation(route.raw.value.hashCode().absoluteValue.toString(), ZonedDateTime.now(), location?.coordinate ?: return@onEach, ttaSeconds)
                }
                .launchIn(scope)
        }
    }

    class FinishRoute(
        private val loadRoutes: RouteCalculationUseCase.Load,
        private val loadSelectedRoute: SelectedRouteTagUseCase.Load,
        private val loadRouteRating: FeedbackUseCase.LoadRouteRatings,
        private val currentLocation: LocationUseCase.Load,
        private val storeFinishedRoad: RouteReportUseCase.StoreFinishedRoad,
    ) {
        suspend operator fun invoke() {
            val selectedRoute = loadSelectedRoute.invoke(Unit)
            val routeCalculationProgress = loadRoutes(Unit) as? RouteCalculationProgress.Done
            val calculatedRoutes = routeCalculationProgress?.routes ?: return
            val route = calculatedRoutes.firstOrNull { it.tag == selectedRoute } ?: return
            // Route id derived from the raw route data
            val tag = route.raw.value.hashCode().absoluteValue.toString()
            // Only the most recent rating is considered, and an empty list gives null.
            val routeRating = loadRouteRating(Unit).lastOrNull()

            // With no rating the branch value is null and never equals the String tag, so the else
            // branch applies. Example: a last rating for route "123" while tag is "456" gives the
            // current time.
            val finishTime = when (tag) {
                routeRating?.routeId -> {
                    // The rating's epoch milliseconds are shown in the device's default zone.
                    ZonedDateTime.ofInstant(Instant.ofEpochMilli(routeRating.timeMillis), ZoneId.systemDefault())
                }
                else -> {
                    ZonedDateTime.now()
                }
            }
            // Unlike Location, a missing position does not stop the report; it is stored as null.
            val finishLocation = currentLocation(Unit)?.coordinate
            // This uses the same match as the finish time, so the time and the rating always come
            // from the same rating record or from neither.
            val rating = when (tag) {
                routeRating?.routeId -> {
                    routeRating.rating
                }
                else -> {
                    null
                }
            }

            storeFinishedRoad(finishTime, tag, finishLocation, rating)
        }
    }

    private companion object {
        /**
         * This delay sets when the first location report is made after invoke.
         */
        val INITIAL_DELAY = 10.seconds
        val EACH_DELAY = 5.minutes
    }
}
