package trucker.feature.route.selection.domain

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.transformLatest
import trucker.common.profile.domain.ProfileUseCase
import trucker.common.route.domain.SelectedRouteTagUseCase
import trucker.common.route.model.Route
import trucker.common.upcoming.poi.domain.UpcomingPoiUseCase
import trucker.common.upcoming.poi.model.UpcomingPoi
import trucker.library.architecture.domain.UseCase

// SelectedRouteUseCase.ObserveUpcomingPoi, moved out of SelectedRouteUseCase.kt unchanged (g7) so that the
// rest of that file builds: it needs the missing model UpcomingPoi and an ObserveRoutes taking the route tags.
// It goes back into the object once those exist.
	class ObserveUpcomingPoi(
		private val checkProfileForPromo: ProfileUseCase.CheckProfileForPromo,
		private val observeShowUpcomingPoi: ObserveShowUpcomingPoi,
		private val observeSelectedRoute: SelectedRouteTagUseCase.Observe,
		private val observeRoutesUpcomingPoi: UpcomingPoiUseCase.ObserveRoutes,
	): UseCase<Unit, Flow<Map<Route.Tag, List<UpcomingPoi>>?>> {

		override fun invoke(param: Unit): Flow<Map<Route.Tag, List<UpcomingPoi>>?> {
			return observeShowUpcomingPoi(Unit)
				.mapLatest { show ->
					if (show) checkProfileForPromo(Unit) else false
				}.transformLatest { show ->
					val routes = if (show) observeSelectedRoute(Unit).filterNotNull() else null
					when (routes) {
						// Null means hidden, as opposed to an empty map.
						null -> emit(null)
						else -> emitAll(observeRoutesUpcomingPoi(routes))
					}
				}
		}
	}
