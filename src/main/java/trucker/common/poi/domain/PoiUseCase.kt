package trucker.common.poi.domain

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import trucker.common.analytic.domain.AnalyticUseCase
import trucker.common.maps.model.CenterArea
import trucker.common.maps.model.Coordinate
import trucker.common.place.detail.domain.PoiDetailUseCase
import trucker.common.place.detail.model.PoiDetailRequest
import trucker.common.place.detail.model.PoiDetailResponse
import trucker.common.place.model.Poi
import trucker.common.place.model.PoiRequest
import trucker.common.poi.data.PoiObserveCombiners
import trucker.common.poi.data.PoiRepositoryImpl
import trucker.common.poi.data.PoiRequestCalls
import trucker.common.poi.model.PoiEvent
import trucker.common.poi.model.PoiSelection
import trucker.library.architecture.domain.UseCase

/**
 * The POIs shown around a point of the map (heads-up and route screens) and the selection of one
 * of them.
 */
class PoiUseCase {

    class Clear(
        val repository: PoiRepository,
    ) : UseCase<Unit, Unit> {
        override fun invoke(input: Unit) {
            // Works only with PoiRepositoryImpl; any other implementation fails this cast.
            val repositoryImpl = repository as PoiRepositoryImpl
            // Both result lists are set to the same empty list, so observers see no POIs from
            // either source.
            repositoryImpl.byLocation.value = emptyList()
            repositoryImpl.byCenterCoordinate.value = emptyList()
        }
    }

    class Observe(
        val repository: PoiRepository,
    ) : UseCase<Unit, Flow<List<Poi.Header>>> {
        /**
         * Returns a flow that combines the location and center-coordinate lists. It emits only when
         * the combined value actually changes.
         */
        override fun invoke(input: Unit): Flow<List<Poi.Header>> {
            // Read-only views, so consumers of the returned flow cannot set the repository's values.
            val repositoryImpl = repository as PoiRepositoryImpl
            return combine(
                repositoryImpl.byLocation.asStateFlow(),
                repositoryImpl.byCenterCoordinate.asStateFlow(),
                PoiObserveCombiners::combineDefault,
            ).distinctUntilChanged()
        }
    }

    /**
     * Asks for POIs of these kinds within distanceInMeters of center; topLevelCategories are the
     * groups the screen offers.
     */
    data class RequestData(
        val center: Coordinate,
        val categories: List<Poi.Kind>,
        val distanceInMeters: Int,
        val topLevelCategories: List<Poi.Kind.TopCategory>,
    )

    /**
     * Loads the POIs of the local database and of HERE (Google Places until the map is ready)
     * inside the circle, and publishes them as the POIs around the location.
     */
    class Request(
        val repository: PoiRepository,
    ) {
        suspend operator fun invoke(data: RequestData) {
            val area = CenterArea(data.center, data.distanceInMeters.toDouble())
            val calls = PoiRequestCalls(repository as PoiRepositoryImpl, PoiRequest(data.categories, area))
            // A POI known to both sources is shown once, as the local database has it.
            val headers = (calls.getAllLocal() + calls.allFromMapOrGoogle()).distinctBy { it.id.value }
            repository.byLocation.value = PoiRepositoryImpl.filterDistance(headers, area)
        }
    }

    class Select(
        val requestDetail: PoiDetailUseCase.Request,
        val storeDetail: PoiDetailUseCase.Store,
        val logAnalyticEvent: AnalyticUseCase.LogEvent,
    ) {
        /**
         * Either stores or requests the detail, then always logs one analytics event for the
         * selection, even for favorites.
         */
        operator fun invoke(param: PoiSelection) {
            val poi = param.poi
            val target = param.target
            // Favorites are already stored locally, so their detail is built from the header
            if (poi.categories.contains(Poi.Kind.Category.FAVORITES)) {
                // The stored response carries the selection's target, as a requested detail does.
                // fromSearch is carried through unchanged.
                storeDetail(PoiDetailResponse(Poi.Detail.Simple(poi), target, null, null, false, param.fromSearch))
            } else {
                requestDetail(PoiDetailRequest(poi, target, param.fromSearch))
            }
            // A missing brand is logged as null rather than as text. The logged target is the
            // selection's own target.
            logAnalyticEvent(
                PoiEvent.PoiDetail(
                    poi.id.value, poi.name, poi.categories.toString(), poi.brand?.toString(),
                    poi.coordinate.toString(), target.toString(),
                )
            )
        }
    }
}
