package trucker.feature.guidance.alert.domain

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.dropWhile
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.transformLatest

import trucker.common.location.domain.LocationUseCase
import trucker.common.location.model.Location
import trucker.common.itinerary.domain.ItineraryRouteUseCase
import trucker.common.unit.model.Distance
import trucker.common.upcoming.poi.domain.AlongTheRouteRepository
import trucker.common.upcoming.poi.model.RouteGridIndex
import trucker.feature.guidance.alert.model.GuidanceAlert
import trucker.feature.guidance.alert.data.WeighStationRepositoryImpl
import trucker.feature.guidance.alert.data.WeighStationScanModeRepositoryImpl
import trucker.common.maps.model.CenterArea
import trucker.common.maps.model.Coordinate
import trucker.common.place.model.Poi
import trucker.common.place.model.PoiRequest
import trucker.common.upcoming.poi.data.AlongTheRouteRepositoryImpl
import trucker.feature.weigh.stations.data.WeighStationStatusRepositoryImpl
import trucker.feature.guidance.alert.model.WeighStationScanMode
import trucker.feature.weigh.stations.domain.WeighStationStatusRepository
import trucker.feature.weigh.stations.model.WeighStation
import trucker.library.architecture.domain.UseCase

/**
 * Logic for weigh stations alerts.
 */
abstract class ApproachingWeighStationUseCase {
    /**
     * Finds the weigh station nearest to the provided location:
     * 1. load all of the stations within [SCAN_RADIUS] of the location;
     * 2. if a route is loaded, keep only the stations along that route;
     * 3. return an alert for the nearest remaining station, or [GuidanceAlert.None] if there is none.
     */
    class AlertForLocation(
        private val weighStationRepository: WeighStationRepository,
        private val loadRoute: ItineraryRouteUseCase.Load,
        private val alongTheRoute: AlongTheRouteRepository,
    ) {
        suspend operator fun invoke(location: Location): GuidanceAlert {
            val origin = location.coordinate

            val allStations = withContext(Dispatchers.IO) {
                weighStationRepository.fetch(origin, SCAN_RADIUS)
            }

            val route = loadRoute(Unit)
            val routeIndex = route?.let { RouteGridIndex(route.path) }

            // Checks for cancellation after the blocking fetch and route load, because a mode
            // change may have made this work stale.
            currentCoroutineContext().ensureActive()

            // A route with no segments is treated like no route, so all fetched stations are kept.
            val nearestStations = if (routeIndex == null || routeIndex.segments.isEmpty())
                allStations
            else
                allStations.filter { station ->
                    (alongTheRoute as AlongTheRouteRepositoryImpl).check(routeIndex, station.coordinate)
                }

            currentCoroutineContext().ensureActive()
            if (nearestStations.isEmpty()) return GuidanceAlert.None
            // Distance is truncated to whole units; 412.9 becomes 412. The stable sort keeps the
            // first fetched station on ties.
            val nearestStationId = nearestStations.map { s -> s.id.value to Distance(location.coordinate.haversineDistanceTo(s.coordinate).toInt()) }
                .sortedBy { it.second.meters }
                .first()
            return GuidanceAlert.ApproachingWeighStation(nearestStationId.first, nearestStationId.second)
        }
    }

    /**
     * Skip the currently alerted station until it is out of range.
     * In other words, if the user passed the weigh station (just ignoring it),
     * no alert is shown for it any more.
     */
    class Ignore(
        private val scanModeRepository: WeighStationScanModeRepository,
    ) : UseCase<Unit, Unit> {
        override fun invoke(input: Unit) {
            (scanModeRepository as WeighStationScanModeRepositoryImpl).values.value = WeighStationScanMode.IGNORE_CURRENT
        }
    }

    /**
     * Observe the alerts for the weigh stations.
     */
    class Observe(
        private val scanModeRepository: WeighStationScanModeRepository,
        private val observeForMode: ObserveForMode,
        private val observeForStatusUpdate: ObserveForStatusUpdate,
    ) : UseCase<Unit, Flow<GuidanceAlert>> {
        /**
         * transformLatest cancels the flow for the previous mode whenever the mode changes, so
         * alerts from a stale mode never reach collectors. Status updates run only on distinct
         * alerts.
         */
        override fun invoke(input: Unit) =
            (scanModeRepository as WeighStationScanModeRepositoryImpl).values
                .transformLatest { mode -> emitAll(observeForMode(mode)) }
                .distinctUntilChanged()
                .onEach { alert ->
                    observeForStatusUpdate(alert)
                }
    }

    /**
     * Once the alert for a station is gone,
     * asks for a status update of that station.
     */
    class ObserveForStatusUpdate(
        private val passedStationRepository: WeighStationStatusRepository,
    ) : UseCase<GuidanceAlert, Unit> {
        private var last: GuidanceAlert.ApproachingWeighStation? = null

        override fun invoke(alert: GuidanceAlert) {
            val currentWeighStation = alert as? GuidanceAlert.ApproachingWeighStation
            val newStatus = when {
                // A status request is issued only on the change from an approaching-station alert
                // to any other alert or to a different station. It uses the id and distance of the
                // last station alerted.
                last != null && (currentWeighStation == null || currentWeighStation.stationId != last!!.stationId) ->
                    WeighStation.NeedStatusUpdate(last!!.stationId, last!!.distance, false)
                else -> WeighStation.None
            }

            (passedStationRepository as WeighStationStatusRepositoryImpl).values.value = newStatus
            // Stored after set, so the next call compares against this alert.
            last = currentWeighStation
        }
    }

    class ObserveForMode(
        private val significantLocationChanges: LocationUseCase.SignificantChanges,
        private val scanModeRepository: WeighStationScanModeRepository,
        private val alertFor: AlertForLocation,
    ) : UseCase<WeighStationScanMode, Flow<GuidanceAlert>> {
        override fun invoke(input: WeighStationScanMode) =
            when (input) {
                WeighStationScanMode.IGNORE_CURRENT ->
                    significantLocationChanges(IGNORE_CURRENT_THRESHOLD).drop(1).filterNotNull().map { location -> alertFor(location) }
                        .onEach {
                            // Back to the standard mode once the user has left the station.
                            if (it is GuidanceAlert.None) {
                                (scanModeRepository as WeighStationScanModeRepositoryImpl).values.value = WeighStationScanMode.STANDARD
                            }
                        }
                        .dropWhile { it is GuidanceAlert.None }
                WeighStationScanMode.STANDARD ->
                    significantLocationChanges(STANDARD_THRESHOLD).filterNotNull().map { location -> alertFor(location) }
            }
    }

    companion object {
        private val SCAN_RADIUS = Distance(800)
        private val STANDARD_THRESHOLD = LocationUseCase.SignificantChanges.Threshold(100)
        private val IGNORE_CURRENT_THRESHOLD =
            LocationUseCase.SignificantChanges.Threshold(2000)
    }
}

/** The weigh stations of the local POI store within [radius] of [origin]. */
private suspend fun WeighStationRepository.fetch(origin: Coordinate, radius: Distance): List<Poi.Header> =
    (this as WeighStationRepositoryImpl).poiResourcesRepository.getAllLocal(
        PoiRequest(listOf(Poi.Kind.Category.WEIGH_STATION), CenterArea(origin, radius.meters.toDouble()))
    )
