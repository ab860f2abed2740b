package trucker.feature.guidance.search.data

import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.first
import trucker.common.maps.model.Coordinate
import trucker.common.place.model.Place
import trucker.common.place.model.Poi
import trucker.common.place.model.SearchProgress
import trucker.common.place.model.SearchResult
import trucker.common.route.model.Route
import trucker.common.upcoming.poi.model.Upcoming
import trucker.feature.guidance.search.model.GuidanceCategory

/**
 * The search of GuidanceSearchRepositoryImpl.request: the POIs still ahead on the route that match
 * (local, nearest first) and the HERE search along the route corridor, published as Done.
 */
internal suspend fun searchAlongRoute(
    repository: GuidanceSearchRepositoryImpl, category: GuidanceCategory?, text: String, coordinate: Coordinate, raw: Route.Raw,
) = coroutineScope {
    val kind = category?.category as? Poi.Kind.Category
    val localAsync = async {
        repository.remainUpcomingPoiRepository.observe().first().filterIsInstance<Upcoming.UpcomingPoi>()
            .filter { upcoming ->
                val poi = upcoming.poi
                when (kind) {
                    null -> poi.name.contains(text, ignoreCase = true)
                    Poi.Kind.Category.TRUCK_STOP -> poi.icon in GuidanceSearchRepositoryImpl.truckStopCategories
                    else -> poi.categories?.contains(kind) == true
                }
            }
            .map { upcoming ->
                val poi = upcoming.poi
                SearchResult(
                    SearchResult.Origin.LOCAL_SEARCH, Place(poi.name, null, null),
                    Poi.Header(Poi.Id(poi.id), poi.name, poi.coordinate, poi.categories.orEmpty(), null, null, null, poi.icon),
                    distance = upcoming.remainingDistance,
                )
            }
            .sortedWith(`GuidanceSearchRepositoryImpl$request$2$localAsync$2$invokeSuspend$$inlined$sortedBy$1`())
    }
    val hereAsync = async {
        repository.herePoiResource.searchAlongARoute(category?.queryWithoutCategory ?: text, coordinate, raw.value, kind, "")
            .map { it.withDistanceFrom(coordinate) }
    }
    val local = localAsync.await()
    repository.values.value = SearchProgress.Done(local + hereAsync.await().filter { here -> local.none { it.poi == here.poi } })
}
