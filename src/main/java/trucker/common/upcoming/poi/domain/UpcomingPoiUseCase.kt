/*
 * Use cases for upcoming POIs that read and write state kept on the repository implementation: a
 * routes map flow, the running route job, the guided route and a guidance progress flow.
 * RequestRoutes starts a route calculation in the application scope. LoadRoutes, ObserveRoutes and
 * ClearRoutes read or reset the map that calculation fills. StoreRouteForGuidance must run before
 * RequestGuidance, because it records the route that RequestGuidance recalculates. PoiDetail loads
 * full POI data through the repository's POI resources.
 */
package trucker.common.upcoming.poi.domain

import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import trucker.common.place.data.PoiResourcesRepositoryImpl
import trucker.common.place.model.Poi
import trucker.common.route.model.Route
import trucker.common.upcoming.poi.data.UpcomingPoiRepositoryImpl
import trucker.common.upcoming.poi.model.UpcomingPoiProgress
import trucker.library.architecture.domain.UseCase
import trucker.library.coroutines.infrastructure.ApplicationScope

/**
 * Only groups the use cases; each nested class takes the same repository and keeps no state of its
 * own.
 */
class UpcomingPoiUseCase {

    /* Routes */
    class RequestRoutes(private val repository: UpcomingPoiRepository) {
        /**
         * Works out the upcoming POIs of the routes in the background; an earlier request still
         * running is cancelled first.
         */
        operator fun invoke(routes: List<Route>) {
            // The job and the flows live on the implementation, so every use case here reaches
            // them through this cast.
            val repository = repository as UpcomingPoiRepositoryImpl
            // Cancelling before replacing means at most one route request started here is running
            // at a time.
            repository.requestRoutesJob?.cancel()
            repository.requestRoutesJob = ApplicationScope.launch { repository.updateRoutes(routes) }
        }
    }

    class LoadRoutes(private val repository: UpcomingPoiRepository) : UseCase<Unit, Map<Route, UpcomingPoiProgress>> {
        override fun invoke(params: Unit): Map<Route, UpcomingPoiProgress> {
            // Returns a snapshot of the current map; callers that need later changes use
            // ObserveRoutes instead.
            return (repository as UpcomingPoiRepositoryImpl).routes.value
        }
    }

    class ClearRoutes(private val repository: UpcomingPoiRepository) : UseCase<Unit, Unit> {
        override fun invoke(params: Unit) {
            val repository = repository as UpcomingPoiRepositoryImpl
            // Stop any pending route request before dropping the results
            repository.requestRoutesJob?.cancel()
            // After this, StoreRouteForGuidance finds no cached entry and always calculates again.
            repository.routes.value = emptyMap()
        }
    }

    class ObserveRoutes(private val repository: UpcomingPoiRepository) :
        UseCase<Unit, StateFlow<Map<Route, UpcomingPoiProgress>>> {
        override fun invoke(params: Unit): StateFlow<Map<Route, UpcomingPoiProgress>> {
            return (repository as UpcomingPoiRepositoryImpl).routes.asStateFlow()
        }
    }

    /* Guidance */
    class StoreRouteForGuidance(private val repository: UpcomingPoiRepository) {
        suspend operator fun invoke(route: Route) {
            val repository = repository as UpcomingPoiRepositoryImpl
            // Set first so that RequestGuidance can recalculate this route later.
            repository.guidanceRoute.value = route
            // Reuse an already finished result for this route, otherwise calculate it
            val done = repository.routes.value[route]
            // Any entry for the route is reused as it is, whether Done or Loading, and
            // calculateGuidance is skipped. A route absent from the map sets Loading and then
            // calculates.
            repository.guidance.value = done ?: UpcomingPoiProgress.Loading
            if (done == null) {
                repository.calculateGuidance(route)
            }
        }
    }

    class RequestGuidance(private val repository: UpcomingPoiRepository) {
        /**
         * Works out the upcoming POIs of the guided route again; without one nothing happens.
         */
        suspend operator fun invoke() {
            val repository = repository as UpcomingPoiRepositoryImpl
            // guidanceRoute stays null until StoreRouteForGuidance has run.
            repository.guidanceRoute.value?.let { repository.calculateGuidance(it) }
        }
    }

    class ObserveGuidance(private val repository: UpcomingPoiRepository) : UseCase<Unit, StateFlow<UpcomingPoiProgress>> {
        override fun invoke(params: Unit): StateFlow<UpcomingPoiProgress> {
            return (repository as UpcomingPoiRepositoryImpl).guidance.asStateFlow()
        }
    }

    class PoiDetail(private val repository: UpcomingPoiRepository) {
        suspend operator fun invoke(upcomingPoi: Poi.Overview?): Poi.Detail.Full? {
             // A null overview returns null without touching the repository.
             upcomingPoi?.let {overview->
                 val poiResourcesRepository = (repository as UpcomingPoiRepositoryImpl).poiResourcesRepository
                 // Reads only the local POI resource, by the overview's id.
                 return (poiResourcesRepository as PoiResourcesRepositoryImpl).localPoiResource.load(overview.id)
            }
            return null
        }
    }
}
