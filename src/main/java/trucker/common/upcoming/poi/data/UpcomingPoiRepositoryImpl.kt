package trucker.common.upcoming.poi.data

import com.here.sdk.core.GeoBox
import com.here.sdk.core.GeoCoordinates
import java.util.BitSet
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.roundToInt
import kotlin.math.roundToLong
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.getAndUpdate
import kotlinx.coroutines.withContext
import trucker.common.analytic.data.FirebaseAnalyticLogger
import trucker.common.config.data.RemoteConfigRepositoryImpl
import trucker.common.config.domain.RemoteConfigRepository
import trucker.common.maps.model.BoundingBox
import trucker.common.maps.model.Coordinate
import trucker.common.place.data.PoiResourcesRepositoryImpl
import trucker.common.place.domain.PoiResourcesRepository
import trucker.common.place.model.Poi
import trucker.common.route.model.Route
import trucker.common.unit.model.Distance
import trucker.common.upcoming.poi.domain.AlongTheRouteRepository
import trucker.common.upcoming.poi.domain.UpcomingPoiRepository
import trucker.common.upcoming.poi.model.RouteGridIndex
import trucker.common.upcoming.poi.model.Upcoming.UpcomingPoi
import trucker.common.upcoming.poi.model.UpcomingPoiProgress
import trucker.library.logging.logD

class UpcomingPoiRepositoryImpl(
    val poiResourcesRepository: PoiResourcesRepository,
    val alongTheRoute: AlongTheRouteRepository,
    val logger: FirebaseAnalyticLogger,
    routeDumpRepository: FirebaseRouteDumpRepository,
    remoteConfigRepository: RemoteConfigRepository
) : UpcomingPoiRepository {
    private val minSegmentLength: Long
    private val maxSegmentLength: Long
    private val segmentLengthPercentage: Long

    val funnel = UpcomingPoiFunnel(
        logger,
        remoteConfigRepository.getBoolean("LOG_POI_FUNNEL")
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
                impl.getLong("CHEAPEST_FUEL_MIN_SEGMENT_LENGTH")
            maxSegmentLength =
                impl.getLong("CHEAPEST_FUEL_MAX_SEGMENT_LENGTH")
            segmentLengthPercentage =
                impl.getLong("CHEAPEST_FUEL_DEFAULT_SEGMENT_PERCENTAGE")
        } else {
            minSegmentLength = 80467.2.roundToLong() // 50 miles
            maxSegmentLength = 160934.4.roundToLong() // 100 miles
            segmentLengthPercentage = 10L
        }
    }

    /**
     * Starts as an empty Done with zero savings rather than null.
     */
    val guidance = MutableStateFlow<UpcomingPoiProgress>(
        UpcomingPoiProgress.Done(null, listOf(), listOf(), listOf(), listOf(), listOf(), 0)
    )
    val guidanceRoute = MutableStateFlow<Route?>(null)
    val routes = MutableStateFlow<Map<Route, UpcomingPoiProgress.Done>>(mapOf())
    var requestRoutesJob: Job? = null

    suspend fun calculateGuidance(route: Route) {
        val upcomingList = withContext(Dispatchers.Default) {
            fetchUpcoming(route, this)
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

    /**
     * Works out the upcoming POIs of each route, one route after the other, and adds each result to
     * routes as soon as it is done.
     */
    suspend fun updateRoutes(routes: List<Route>) {
        for (route in routes) {
            // Routes are computed one at a time on Dispatchers.Default.
            val pois = withContext(Dispatchers.Default) { fetchUpcoming(route, this) }
            val upcoming = categorize(route, pois)
            val done = UpcomingPoiProgress.Done(
                route, pois, upcoming.fuel, upcoming.weight, upcoming.truckStop, upcoming.promoFuel,
                savings(upcoming.fuel, upcoming.promoFuel, route.distance),
            )
            // A new map is assigned so observers of the state see the change. An existing entry
            // for the route is replaced.
            this.routes.value = this.routes.value + (route to done)
        }
    }

    /**
     * The fuel stations, truck stops and weigh stations along the route, nearest to the start
     * first. The POIs of the local database in boxes around the simplified path are kept when they
     * lie in a corridor of 1.1 miles on each side of it; weigh stations also have to be on the
     * right side of the road. Each gets its distance from the start along the path.
     */
    private suspend fun fetchUpcoming(route: Route, scope: CoroutineScope): List<UpcomingPoi> {
        val started = System.currentTimeMillis()
        val simpleRoute = simplify(route.path)
        // About 1.1 miles on the earth (radius 3958.76 miles) in degrees.
        val offset = Math.toDegrees(1.1 / 3958.76133381)
        val polygon = lineOffset(simpleRoute, offset) + lineOffset(simpleRoute, -offset).reversed()

        val kinds = listOf<Poi.Kind>(
            Poi.Kind.Category.FUEL_STATION,
            Poi.Kind.Category.TRUCK_STOP,
            Poi.Kind.Brand.PILOT_FLYING_J,
            Poi.Kind.Brand.TA_PETRO,
            Poi.Kind.Brand.AMBEST,
            Poi.Kind.Brand.MARATHON,
            Poi.Kind.Brand.LOVES,
            Poi.Kind.Brand.KWIK_TRIP,
            Poi.Kind.Category.WEIGH_STATION,
        )
        // Windows of step + 2 points that advance by step + 1 make neighbouring chunks share one
        // endpoint, so every segment falls inside some box. A trailing one-point window adds no
        // segment, so it is dropped.
        val step = simpleRoute.size / 10
        val windows = simpleRoute.windowed(step + 2, step + 1, partialWindows = true)
        val chunks = windows.dropLast(if (windows.last().size == 1 && windows.size > 1) 1 else 0)
        val boxes = chunks.mapNotNull { chunk ->
            GeoBox.containing(chunk.map { GeoCoordinates(it.latitude.degrees, it.longitude.degrees) })
                ?.expandedBy(1000.0, 1000.0, 1000.0, 1000.0)
                ?.let { box ->
                    BoundingBox(
                        Coordinate.fromDoubles(box.southWestCorner.latitude, box.southWestCorner.longitude),
                        Coordinate.fromDoubles(box.northEastCorner.latitude, box.northEastCorner.longitude),
                    )
                }
        }
        val pois = (poiResourcesRepository as PoiResourcesRepositoryImpl).localPoiResource.loadByBoxes(kinds, boxes)
        scope.coroutineContext.ensureActive()

        val index = RouteGridIndex(route.path)
        val simpleIndex = RouteGridIndex(simpleRoute)
        // Ray casting: a point lies inside the polygon if it crosses an odd number of edges.
        val inPolygon = pois.filter { poi ->
            val lat = poi.coordinate.latitude.degrees
            val lng = poi.coordinate.longitude.degrees
            (polygon + polygon.first()).zipWithNext { a, b ->
                val aLat = a.latitude.degrees
                val aLng = a.longitude.degrees
                val bLat = b.latitude.degrees
                val bLng = b.longitude.degrees
                (aLng > lng) != (bLng > lng) && lat < (lng - aLng) * (bLat - aLat) / (bLng - aLng) + aLat
            }.count { it } % 2 == 1
        }
        // Only weigh stations need the along-route check, against the full-path index.
        val alongRoute = inPolygon.filter { poi ->
            poi.icon != "weigh_station" || (alongTheRoute as AlongTheRouteRepositoryImpl).check(index, poi.coordinate)
        }
        val measureController = (alongTheRoute as AlongTheRouteRepositoryImpl).measureController
        // Distance along the simplified route to the start of each segment.
        val cumulative = simpleIndex.segments.runningFold(0) { total, segment ->
            total + measureController.distanceBetween(segment.line.start, segment.line.end).meters
        }
        val sorted = alongRoute.map { poi ->
            val nearest = AlongTheRouteRepositoryImpl.searchSpace(simpleIndex, poi.coordinate)
                .minByOrNull { RouteGridIndex.distanceToSegment(poi.coordinate, it.line) }
            // Route distance is the distance to the segment start plus the straight-line distance
            // from the segment start to the POI; a POI with no segment gets distance 0.
            val meters = nearest?.let {
                cumulative[it.index] + measureController.distanceBetween(it.line.start, poi.coordinate).meters
            } ?: 0
            UpcomingPoi(Distance(meters), Distance(meters), poi)
        }.sortedBy { it.fullDistance }
        scope.coroutineContext.ensureActive()

        // POIs without categories are counted under the empty key. "empty_result" is reported only
        // for a route of positive length, "single_category" also when exactly one POI is found.
        val categoryCounts = sorted.groupingBy { it.poi.categories?.firstOrNull()?.name ?: "" }.eachCount()
        val anomaly = when {
            sorted.isEmpty() && route.distance.meters > 0 -> "empty_result"
            categoryCounts.size == 1 -> "single_category"
            else -> null
        }
        if (funnel.enabled || anomaly != null) {
            val event = mapOf(
                "tag" to route.tag.name,
                "database" to pois.size.toString(),
                "geofence" to inPolygon.size.toString(),
                "along_route" to alongRoute.size.toString(),
                "categories" to categoryCounts.entries.joinToString { "${it.key}:${it.value}" }.take(100),
                "anomaly" to anomaly,
            )
            // Only report when the funnel for this tag changed.
            val previous = funnel.reported.getAndUpdate { it + (route.tag.name to event) }
            if (event != previous[route.tag.name]) {
                funnel.logger.logEvent("UPCOMING_POI_FUNNEL", event)
            }
        }
        logger.logEvent(
            "UPCOMING_POI_CALCULATE_TIME",
            mapOf(
                "tag" to route.tag.name,
                "distanceMeters" to route.distance.meters.toString(),
                "durationMS" to (System.currentTimeMillis() - started).toString(),
            ),
        )
        return sorted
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
            this,
            "getPromoFuelCards: ${System.currentTimeMillis() - time} - ${pricedFuelList.size} : ${promoFuel.size}"
        )
        logD(
            this,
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

    data class Upcoming(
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
        /**
         * The path with fewer points: a point is kept when it is more than 30 m from the last kept
         * one, then by Douglas-Peucker with the same tolerance. Both ends are always kept.
         */
        fun simplify(path: List<Coordinate>): List<Coordinate> {
            if (path.size < 3) return path
            // Planar meters around each point, enough for a tolerance of a few tens of meters.
            fun x(c: Coordinate) = Math.toRadians(c.longitude.degrees) * 6371008.8 * cos(Math.toRadians(c.latitude.degrees))
            fun y(c: Coordinate) = Math.toRadians(c.latitude.degrees) * 6371008.8
            val radial = ArrayList<Coordinate>()
            var lastKept = path[0]
            radial.add(lastKept)
            for (point in path.drop(1)) {
                val dx = x(point) - x(lastKept)
                val dy = y(point) - y(lastKept)
                // 900.0 is the squared tolerance of 30 m.
                if (dx * dx + dy * dy > 900.0) {
                    radial.add(point)
                    lastKept = point
                }
            }
            if (lastKept !== path.last()) radial.add(path.last())
            val kept = BitSet(radial.size)
            kept.set(0)
            kept.set(radial.size - 1)
            // Ranges are popped from the end, so the list works as a stack in place of recursion.
            val ranges = ArrayList<IntRange>()
            ranges.add(0..radial.size - 1)
            while (ranges.isNotEmpty()) {
                val range = ranges.removeAt(ranges.size - 1)
                val first = range.first
                val last = range.last
                var maxDistance = 0.0
                var farthest = -1
                for (i in first + 1 until last) {
                    var sx = x(radial[first])
                    var sy = y(radial[first])
                    val ex = x(radial[last])
                    val ey = y(radial[last])
                    val px = x(radial[i])
                    val py = y(radial[i])
                    val dx = ex - sx
                    val dy = ey - sy
                    if (dx != 0.0 || dy != 0.0) {
                        // t is the projection of the point onto start→end, clamped to the ends.
                        val t = ((py - sy) * dy + (px - sx) * dx) / (dy * dy + dx * dx)
                        if (t > 1.0) {
                            sx = ex
                            sy = ey
                        } else if (t > 0.0) {
                            sx += dx * t
                            sy += dy * t
                        }
                    }
                    val squareDistance = (py - sy) * (py - sy) + (px - sx) * (px - sx)
                    if (squareDistance > maxDistance) {
                        farthest = i
                        maxDistance = squareDistance
                    }
                }
                if (maxDistance > 900.0) {
                    kept.set(farthest)
                    ranges.add(first..farthest)
                    ranges.add(farthest..last)
                }
            }
            return radial.filterIndexed { i, _ -> kept[i] }
        }

        /**
         * The line moved sideways by [offset] degrees, to the left of its direction for a positive
         * offset: each point moves along the normal of the segments next to it.
         */
        fun lineOffset(line: List<Coordinate>, offset: Double): List<Coordinate> = line.mapIndexed { i, point ->
            val from = line[maxOf(0, i - 1)]
            val to = line[minOf(line.size - 1, i + 1)]
            val scale = cos(Math.toRadians(point.latitude.degrees))
            val dx = (to.longitude.degrees - from.longitude.degrees) * scale
            val dy = to.latitude.degrees - from.latitude.degrees
            val length = Math.hypot(dx, dy)
            if (length == 0.0) point
            else Coordinate.fromDoubles(point.latitude.degrees + dx / length * offset, point.longitude.degrees - dy / length * offset / scale)
        }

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
