/*
 * Groups the route selection screen's use cases: leaving the screen, editing, starting guidance,
 * tracking the selected route and deciding whether upcoming POI data is shown. Observe combines
 * finished route calculations with the stored selected tag. It writes the tag back when it has to
 * fall back to another route. ObserveUpcomingPoi gates POI data behind a remote config flag and a
 * profile check. EditOrStart and Start pick a navigation target from the dev tools state and the
 * route cache mode.
 */
package trucker.feature.route.selection.domain

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combineTransform
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.transformLatest
import trucker.common.config.domain.ConfigUseCase
import trucker.common.devtools.domain.DevToolsUseCase
import trucker.common.devtools.model.DevTools
import trucker.common.itinerary.domain.ItineraryRouteUseCase
import trucker.common.offline.domain.RouteCacheModeUseCase
import trucker.common.profile.domain.ProfileUseCase
import trucker.common.route.domain.SelectedRouteTagUseCase
import trucker.common.route.model.Route
import trucker.common.upcoming.poi.domain.UpcomingPoiUseCase
import trucker.common.upcoming.poi.model.UpcomingPoiProgress
import trucker.feature.guidance.resume.domain.ResumeGuidanceUseCase
import trucker.feature.route.calculation.domain.RouteCalculationUseCase
import trucker.feature.route.calculation.model.RouteCalculationProgress
import trucker.library.architecture.domain.UseCase

object SelectedRouteUseCase {

	class Close(
		private val cancelResumeGuidance: ResumeGuidanceUseCase.Cancel,
		private val loadResumeGuidance: ResumeGuidanceUseCase.Load,
		private val navigation: RouteSelectionNavigation,
	) {

		suspend operator fun invoke() {
			// A pending resume of guidance takes priority: it is cancelled instead of leaving for
			// route definition.
			val hasResumeGuidance = loadResumeGuidance()
			if (hasResumeGuidance) {
				cancelResumeGuidance()
			} else {
				navigation.goToRouteDefinition()
			}
		}
	}

	class Edit(
		private val navigation: RouteSelectionNavigation,
	): UseCase<Unit, Unit> {

		override fun invoke(param: Unit) {
			navigation.goToRouteDefinition()
		}
	}

	class EditOrStart(
		private val loadDevTools: DevToolsUseCase.Load,
		private val edit: Edit,
		private val start: Start,
	) {

		suspend operator fun invoke() {
			val devTools = loadDevTools()
			// With dev tools enabled, editing is skipped and Start runs directly.
			if (devTools is DevTools.Enabled) {
				start()
			} else {
				edit(Unit)
			}
		}
	}

	class Observe(
		private val observeCalculation: RouteCalculationUseCase.Observe,
		private val observeSelectedTag: SelectedRouteTagUseCase.Observe,
		private val storeItineraryRoute: ItineraryRouteUseCase.Store,
		private val switchSelectedRouteTo: SelectedRouteTagUseCase.SwitchTo,
	): UseCase<Unit, Flow<Route?>> {

		override fun invoke(param: Unit): Flow<Route?> {
			// Only Done progress passes. The block then runs again with the latest pair whenever
			// either a new result or a new tag arrives.
			return observeCalculation(Unit).filterIsInstance<RouteCalculationProgress.Done>()
				.combineTransform(observeSelectedTag(Unit)) { calculation, selectedTag ->
					val selectedRoute = calculation.routes.find { it.tag == selectedTag }
					// If the calculation holds no routes, nothing is emitted for that pair. For
					// example, with routes tagged A and B and selected tag C, route A is chosen
					// and the tag is switched to A.
					val route = selectedRoute ?: calculation.routes.firstOrNull() ?: return@combineTransform
					// Selected tag is not among the calculated routes: fall back to the first one
					if (selectedRoute == null) {
						switchSelectedRouteTo(route.tag)
					}
					// The route is emitted before it is stored as the itinerary route.
					emit(route)
					storeItineraryRoute(route)
				}
		}
	}

	class ObserveUpcomingPoi(
		private val checkProfileForPromo: ProfileUseCase.CheckProfileForPromo,
		private val observeShowUpcomingPoi: ObserveShowUpcomingPoi,
		private val observeSelectedRoute: SelectedRouteTagUseCase.Observe,
		private val observeRoutesUpcomingPoi: UpcomingPoiUseCase.ObserveRoutes,
	): UseCase<Unit, Flow<Map<Route, UpcomingPoiProgress>?>> {

		override fun invoke(param: Unit): Flow<Map<Route, UpcomingPoiProgress>?> {
			// When the flag is false, checkProfileForPromo is not called. mapLatest cancels a
			// check still running if a new flag value arrives.
			return observeShowUpcomingPoi(Unit)
				.mapLatest { show ->
					if (show) checkProfileForPromo() else false
				}.transformLatest { show ->
					val routes = if (show) observeSelectedRoute(Unit).filterNotNull() else null
					when (routes) {
						null -> emit(null)
						else -> emitAll(observeRoutesUpcomingPoi(Unit))
					}
				}
		}
	}

	class ObserveShowUpcomingPoi(
		private val param: ConfigUseCase.BooleanParam,
	): UseCase<Unit, Flow<Boolean>> {

		override fun invoke(param: Unit): Flow<Boolean> {
			// The flag is read once per invoke, so the returned flow emits exactly one value and
			// does not follow later config changes.
			val show = this.param.remoteConfig.getBoolean("CARD_PROMO_RO_MARKERS_SHOW")
			return flowOf(show)
		}
	}

	class Start(
		private val loadRouteCacheMode: RouteCacheModeUseCase.Load,
		private val navigation: RouteSelectionNavigation,
	) {

		suspend operator fun invoke() {
			// A null cache mode sends the user to the cache mode recommendation before guidance.
			val noCacheMode = loadRouteCacheMode(Unit) == null
			if (noCacheMode) {
				navigation.goToRecommendationOfCacheMode()
			} else {
				navigation.goToGuidance()
			}
		}
	}
}
