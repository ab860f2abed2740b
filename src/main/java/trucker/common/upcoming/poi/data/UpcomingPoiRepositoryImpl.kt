package trucker.common.upcoming.poi.data

import kotlin.math.roundToInt
import kotlin.math.roundToLong
import kotlin.math.abs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.withContext
import trucker.common.analytic.data.FirebaseAnalyticLogger
import trucker.common.config.data.RemoteConfigRepositoryImpl
import trucker.common.config.domain.RemoteConfigRepository
import trucker.common.place.domain.PoiResourcesRepository
import trucker.common.place.model.Poi
import trucker.common.route.model.Route
import trucker.common.unit.model.Distance
import trucker.common.upcoming.poi.domain.AlongTheRouteRepository
import trucker.common.upcoming.poi.domain.UpcomingPoiRepository
import trucker.common.upcoming.poi.model.Upcoming.UpcomingPoi
import trucker.common.upcoming.poi.model.UpcomingPoiProgress

class UpcomingPoiRepositoryImpl(
    private val poiResourcesRepository: PoiResourcesRepository,
    private val alongTheRoute: AlongTheRouteRepository,
    private val logger: FirebaseAnalyticLogger,
    routeDumpRepository: FirebaseRouteDumpRepository,
    remoteConfigRepository: RemoteConfigRepository
) : UpcomingPoiRepository {
    private val minSegmentLength: Long
    private val maxSegmentLength: Long
    private val segmentLengthPercentage: Long

    private val funnel = UpcomingPoiFunnel(
        logger = logger,
        logFunnel = remoteConfigRepository.getBoolean("LOG_POI_FUNNEL")
    )

    init {
        val requiredKeys = setOf(
            "CHEAPEST_FUEL_MIN_SEGMENT_LENGTH",
            "CHEAPEST_FUEL_MAX_SEGMENT_LENGTH",
            "CHEAPEST_FUEL_DEFAULT_SEGMENT_PERCENTAGE"
        )
        // Throws ClassCastException unless the given repository is a RemoteConfigRepositoryImpl.
        val impl = remoteConfigRepository as RemoteConfigRepositoryImpl
        // All three values come from remote config only when every key is present; otherwise all
        // three use the defaults, so the two sources never mix.
        if (impl.containsAll(requiredKeys)) {
            minSegmentLength =
                impl.remoteConfig.getLong("CHEAPEST_FUEL_MIN_SEGMENT_LENGTH")
            maxSegmentLength =
                impl.remoteConfig.getLong("CHEAPEST_FUEL_MAX_SEGMENT_LENGTH")
            segmentLengthPercentage =
                impl.remoteConfig.getLong("CHEAPEST_FUEL_DEFAULT_SEGMENT_PERCENTAGE")
        } else {
            minSegmentLength = 80467.2.roundToLong() // 50 miles
            maxSegmentLength = 160934.4.roundToLong() // 100 miles
            segmentLengthPercentage = 10L
        }
    }

    /**
     * Starts as an empty Done with zero savings rather than null.
     */
    private val guidance = MutableStateFlow<UpcomingPoiProgress.Done?>(
        UpcomingPoiProgress.Done(null, listOf(), listOf(), listOf(), listOf(), listOf(), 0)
    )
    private val guidanceRoute = MutableStateFlow<Route?>(null)
    private val routes = MutableStateFlow<Map<Route, UpcomingPoiProgress.Done>>(mapOf())
    private var requestRoutesJob: Job? = null

    private suspend fun calculateGuidance(route: Route) {
        val upcomingList = withContext(Dispatchers.Default) {
            fetchUpcoming(route, poiResourcesRepository)
        }
        val upcoming = categorize(route, upcomingList)

        with(upcoming) {
            // The guidance route may have changed while fetching, so a result for an older route
            // is dropped.
            if (guidanceRoute.value != route) return
            val done = UpcomingPoiProgress.Done(
                route,
                upcomingList,
                fuel,
                weight,
                truckStop,
                promoFuel,
                savings(fuel, promoFuel, route.distance)
            )
            guidance.value = done
        }
    }

    private fun categorize(route: Route, upcomingList: List<UpcomingPoi>): Upcoming {
        val pricedFuelList = ArrayList<UpcomingPoi>(0)
        val weighingList = ArrayList<UpcomingPoi>(0)
        val parkingList = ArrayList<UpcomingPoi>(0)
        upcomingList.forEach { upcoming ->
            val poi = upcoming.poi
            if (poi.icon in Poi.fuelList) {
                val diesel = poi.diesel
                // Only stations with a positive diesel price count, which keeps the requireNotNull
                // calls on diesel below from throwing.
                if (diesel != null && diesel > 0.0) pricedFuelList.add(upcoming)
            }
            if (poi.icon == "weigh_station") weighingList.add(upcoming)
            if (poi.icon in Poi.parkingList) parkingList.add(upcoming)
        }

        val unit = route.distance.meters
        val time = System.currentTimeMillis()
        // Ten percent of the route, clamped to the bounds. A 1,000,000 m route gives 100,000 m; a
        // 300,000 m route gives 30,000 m, raised to the 80,467 m minimum.
        val segmentLength =
            maxOf(minSegmentLength, minOf(maxSegmentLength, unit * segmentLengthPercentage / 100))
        // Integer division gives the segment index: 250,000 m with 100,000 m segments is segment
        // 2.
        val groupBySegment = pricedFuelList.groupBy { upcoming ->
            upcoming.fullDistance.meters / segmentLength
        }
        // cheapest station of each segment
        val mapByBestPrice = groupBySegment.mapValues { entry ->
            entry.value.minByOrNull {
                requireNotNull(it.poi.diesel)
            }
        }
        // Sorting by segment index puts the cards in route order, so list neighbours are route
        // neighbours.
        val sortedCards = mapByBestPrice.toSortedMap().values.filterNotNull()
        val cardsByPrice =
            sortedCards.mapIndexed { index, upcoming ->
                val leftDistance =
                    if (index == 0) -1 else abs(upcoming.fullDistance.meters - sortedCards[index - 1].fullDistance.meters)
                val rightDistance =
                    if (index == sortedCards.size - 1) -1 else abs(upcoming.fullDistance.meters - sortedCards[index + 1].fullDistance.meters)
                index to UpcomingDistances(leftDistance, rightDistance, upcoming)
            }.toMap().toMutableMap()
        val promoFuel = ArrayList<UpcomingPoi>(0)
        // take the cheapest card first and drop its neighbours closer than a segment
        while (cardsByPrice.isNotEmpty()) {
            // Distances were measured once against the original neighbours; removing a key that is
            // already gone does nothing.
            val pair = requireNotNull(cardsByPrice.minByOrNull { requireNotNull(it.value.upcoming.poi.diesel) })
            val checkDistance = segmentLength
            if (pair.value.leftDistance != -1 && pair.value.leftDistance < checkDistance) {
                cardsByPrice.remove(pair.key - 1)
            }
            if (pair.value.rightDistance != -1 && pair.value.rightDistance < checkDistance) {
                cardsByPrice.remove(pair.key + 1)
            }
            // Always present, because it was just found in the map.
            val removed = requireNotNull(cardsByPrice.remove(pair.key))
            promoFuel.add(removed.upcoming)
        }
        logD(
            "getPromoFuelCards: ${System.currentTimeMillis() - time} - ${pricedFuelList.size} : ${promoFuel.size}"
        )
        logD(
            "categorize " +
                    "Route ${route.tag}: upcoming ${upcomingList.size}; " +
                    "priced fuel ${pricedFuelList.size}; " +
                    "weigh ${weighingList.size}; " +
                    "parking ${parkingList.size}; " +
                    "promo fuel ${promoFuel.size}"
        )
        return Upcoming(
            fuel = pricedFuelList,
            weight = weighingList,
            truckStop = parkingList,
            promoFuel = promoFuel
        )
    }

    private data class Upcoming(
        val fuel: ArrayList<UpcomingPoi>,
        val weight: ArrayList<UpcomingPoi>,
        val truckStop: ArrayList<UpcomingPoi>,
        val promoFuel: ArrayList<UpcomingPoi>
    )

    private data class UpcomingDistances(
        val leftDistance: Int,
        val rightDistance: Int,
        val upcoming: UpcomingPoi
    )

    companion object {
        private fun savings(
            fuel: List<UpcomingPoi>, promoFuel: List<UpcomingPoi>, distance: Distance
        ): Int {
            // average() of an empty list is NaN, and roundToInt throws on NaN.
            if (promoFuel.isEmpty()) return 0
            val averagePriceOfTwentyBeforeRoute = fuel.mapNotNull { it.poi.diesel }.average()
            val averagePriceOfFuel =
                promoFuel.mapNotNull { it.poi.diesel }.take(2).average()
            // Rounded to the nearest 10: a raw 123.4 becomes 12.34, then 12, then 120.
            return (((averagePriceOfTwentyBeforeRoute - averagePriceOfFuel)
                    * distance.meters.toDouble() / 9495.1296 / 10).roundToInt()) * 10
        }
    }
}
