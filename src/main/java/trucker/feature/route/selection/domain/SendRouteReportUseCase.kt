/*
 * Builds and stores one initial report for each calculated route. `Start.invoke` reads the
 * finished calculation, the signed-in user, the avoid settings, the selected truck spec and the
 * stored hazmats, and folds them into one options record that every route shares. For each route,
 * it then sums restriction lengths by type, lists the waypoints and hands everything to
 * `storeInitial`. `SelectRoute` only holds its three dependencies, and the companion helpers
 * convert upcoming POIs and read restriction lengths.
 */
package trucker.feature.route.selection.domain

import org.threeten.bp.ZoneId
import org.threeten.bp.ZonedDateTime
import kotlin.math.abs
import trucker.common.route.domain.SelectedRouteTagUseCase
import trucker.common.route.model.Route
import trucker.common.route.model.RouteDetail
import trucker.common.route.model.RouteRestriction
import trucker.common.route.model.Routing.Avoid
import trucker.common.route.reporting.data.FbCalculation
import trucker.common.route.reporting.data.FbRouteOptions
import trucker.common.route.reporting.data.RouteReportRepositoryImpl
import trucker.common.route.reporting.model.Stage
import trucker.common.route.reporting.model.Waypoint
import trucker.common.upcoming.poi.model.UpcomingPoiProgress
import trucker.common.waypoint.model.WaypointOrigin
import trucker.feature.route.calculation.model.RouteCalculationProgress
import trucker.feature.truckspec.data.HazMatFirebaseRepositoryImpl
import trucker.library.firebase.data.getUserId
import trucker.common.route.model.CalculatedRouteTruckRestrictions
import trucker.common.route.reporting.domain.RouteReportUseCase
import trucker.common.route.reporting.model.CheapFuelPoi
import trucker.common.unit.model.Distance
import trucker.common.upcoming.poi.domain.UpcomingPoiUseCase
import trucker.common.upcoming.poi.model.Upcoming
import trucker.feature.route.calculation.domain.RouteCalculationUseCase
import trucker.feature.route.calculation.domain.RouteDetailUseCase
import trucker.feature.route.settings.domain.AvoidUseCase
import trucker.feature.truckspec.domain.HazMatUseCase
import trucker.feature.truckspec.domain.SelectedPresetUseCase

interface SendRouteReportUseCase {
    class SelectRoute(
        val loadRoutes: RouteCalculationUseCase.Load,
        val loadSelectedRoute: SelectedRouteTagUseCase.Load,
        val storeSelectedRoad: RouteReportUseCase.StoreSelectedRoad,
    )

    class Start(
        val observeRoutes: UpcomingPoiUseCase.ObserveRoutes,
        val storeInitial: RouteReportUseCase.StoreInitial,
        val loadDetails: RouteDetailUseCase.Load,
        val loadRouteCalculation: RouteCalculationUseCase.Load,
        val loadAvoids: AvoidUseCase.Load,
        val loadTruckSpec: SelectedPresetUseCase.LoadSelectedSpec,
        val loadHazMats: HazMatUseCase.Load,
    ) {
        /**
         * Stores the initial report of each calculated route for the signed-in driver, under the id
         * SelectRoute keys it by (a hash of the raw route): its restriction lengths, the number of
         * routes offered, the avoids and selected truck, and its waypoints. Nothing before the
         * calculation is done or without a signed-in user.
         */
        suspend operator fun invoke(routes: Map<Route, UpcomingPoiProgress>) {
            // The safe cast turns every other progress state into null, so the method returns
            // without storing anything.
            val done = loadRouteCalculation(Unit) as? RouteCalculationProgress.Done ?: return
            val repository = storeInitial.routeReportRepository as RouteReportRepositoryImpl
            val driverId = repository.`auth$delegate`.value.getUserId() ?: return
            val avoids = loadAvoids(null)
            val spec = loadTruckSpec()
            // Built once and reused for every route. Each avoid flag is just membership in the
            // loaded set, and the hazmat flag is true when any hazmat is stored. Tonnes are
            // multiplied by 1000 and metres by 100 before truncating to Int, so a 4.05 m height
            // becomes 405 and an 11.5 t axle weight becomes 11500.
            val options = FbRouteOptions(Avoid.CAR_SHUTTLE_TRAIN in avoids, Avoid.DIFFICULT_TURNS in avoids, Avoid.FERRY in avoids,
                Avoid.HIGHWAY in avoids, Avoid.TOLL in avoids, Avoid.TUNNEL in avoids, Avoid.DIRT_ROAD in avoids,
                (loadHazMats.repository as HazMatFirebaseRepositoryImpl).load().isNotEmpty(), (spec.weightPerAxle.tonnes * 1000).toInt(),
                (spec.height.meters * 100).toInt(), (spec.length.meters * 100).toInt(), spec.truckType.name,
                (spec.width.meters * 100).toInt(), (spec.grossWeight.tonnes * 1000).toInt())
            @Suppress("UNCHECKED_CAST") val details = loadDetails(Unit) as List<RouteDetail>?
            for (route in done.routes) {
                // Keeps only `RouteRestriction` entries of the detail whose tag matches this
                // route, then sums their lengths per type. For example, tunnel restrictions of 300
                // and 200 give one TUNNEL entry of 500. The result is null when the details are
                // missing or no tag matches.
                val lengths = details?.firstOrNull { it.tag == route.tag }?.restrictions?.filterIsInstance<RouteRestriction>()
                    ?.groupBy { it.type }?.mapValues { (_, list) -> Distance(list.sumOf { it.length }) }
                // The route count is the same for every route's record, and any restriction type
                // with no entry is stored as 0.
                val calculation = FbCalculation(lengths.length(CalculatedRouteTruckRestrictions.HIGHWAY), done.routes.size,
                    lengths.length(CalculatedRouteTruckRestrictions.TOLL_ROAD), lengths.length(CalculatedRouteTruckRestrictions.TRUCK_NO_THROUGH),
                    lengths.length(CalculatedRouteTruckRestrictions.TUNNEL), lengths.length(CalculatedRouteTruckRestrictions.UNPAVED_ROAD))
                // The index is the waypoint's position in `originalWaypoints`, and a waypoint
                // without a place title gets an empty string.
                val waypoints = route.originalWaypoints.mapIndexed { i, it ->
                    Waypoint(it.origin.representation, i, it.originalCoordinate, it.description?.place?.title ?: "")
                }
                // The id depends only on the raw route value, so the same raw route always gets
                // the same id. The current-location flag is false when the waypoint list is empty,
                // and the start instant is converted in the device's default zone.
                storeInitial.invoke(abs(route.raw.value.hashCode()).toString(), driverId, calculation,
                    route.originalWaypoints.firstOrNull()?.origin == WaypointOrigin.CURRENT_LOCATION,
                    ZonedDateTime.ofInstant(route.startTime.value, ZoneId.systemDefault()), Stage.CALCULATED.name, options, waypoints)
            }
        }

        companion object {
            /**
             * Keeps each POI's id and its diesel price as text, or null when the POI has no diesel
             * price.
             */
            fun List<Upcoming.UpcomingPoi>.toCheapFuel(): List<CheapFuelPoi> = map {
                CheapFuelPoi(it.poi.id, it.poi.diesel?.toString())
            }

            /**
             * Falls back to 0 when the map is null or has no entry for the requested type.
             */
            fun Map<CalculatedRouteTruckRestrictions, Distance>?.length(restrictions: CalculatedRouteTruckRestrictions): Int {
                return this?.get(restrictions)?.meters ?: 0
            }
        }
    }
}
