package trucker.feature.route.selection.domain

import trucker.common.route.domain.SelectedRouteTagUseCase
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
        companion object {
            /**
             * One entry per upcoming POI, in the same order; a missing diesel price stays null
             * rather than becoming the text "null".
             */
            fun List<Upcoming.UpcomingPoi>.toCheapFuel(): List<CheapFuelPoi> = map {
                CheapFuelPoi(it.poi.id, it.poi.diesel?.toString())
            }

            /**
             * Returns the restriction's length in meters, or 0 when the map is null or has no
             * entry for it, so a missing restriction reads the same as a zero-length one; 1200 m
             * gives 1200.
             */
            fun Map<CalculatedRouteTruckRestrictions, Distance>?.length(restrictions: CalculatedRouteTruckRestrictions): Int {
                return this?.get(restrictions)?.meters ?: 0
            }
        }
    }
}
