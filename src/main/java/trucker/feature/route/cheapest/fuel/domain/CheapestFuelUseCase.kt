/*
 * Cheapest-fuel screen actions: putting a POI on the route, opening a POI's detail screen, and
 * logging an analytic event for each user action. The overview-detail path looks up full details
 * for an overview, then hands its header to the header-detail path, which submits a detail
 * request, navigates, and logs. The logging use cases take no real input and each log one fixed
 * event.
 */
package trucker.feature.route.cheapest.fuel.domain

import trucker.common.analytic.domain.AnalyticUseCase.LogEvent
import trucker.common.place.detail.domain.PoiDetailUseCase.Request
import trucker.common.place.detail.model.PoiDetailRequest
import trucker.common.place.model.Poi.Header
import trucker.common.place.model.Poi.Overview
import trucker.common.place.model.Poi.Target
import trucker.common.route.definition.domain.RouteDefinitionUseCase.AddCoordinateToRoute
import trucker.common.upcoming.poi.domain.UpcomingPoiUseCase.PoiDetail
import trucker.feature.route.cheapest.fuel.model.CheapestFuelEvent
import trucker.library.architecture.domain.UseCase

object CheapestFuelUseCase {

    /**
     * Extends the route with the overview's coordinate, then records an AddStop event carrying the
     * overview id.
     */
    class AddToRoute(
        private val addCoordinateToRoute: AddCoordinateToRoute,
        private val logAnalyticEvent: LogEvent,
    ) {

        suspend operator fun invoke(
            poiOverview: Overview,
        ) {
            // Runs before logging, so if adding the coordinate throws, no AddStop event is
            // recorded.
            addCoordinateToRoute(poiOverview.coordinate)

            logAnalyticEvent(
                CheapestFuelEvent.AddStop(poiId = poiOverview.id)
            )
        }
    }

    /**
     * This and the other Log classes ignore their Unit parameter and log a single constant event.
     */
    class LogCardOpen(
        private val logAnalyticEvent: LogEvent,
    ) : UseCase<Unit, Unit> {

        override fun invoke(params: Unit) {
            logAnalyticEvent(
                CheapestFuelEvent.CardOpen
            )
        }
    }

    class LogOpen(
        private val logAnalyticEvent: LogEvent,
    ) : UseCase<Unit, Unit> {

        override fun invoke(params: Unit) {
            logAnalyticEvent(
                CheapestFuelEvent.Open
            )
        }
    }

    class LogShowAll(
        private val logAnalyticEvent: LogEvent,
    ) : UseCase<Unit, Unit> {

        override fun invoke(params: Unit) {
            logAnalyticEvent(
                CheapestFuelEvent.All
            )
        }
    }

    class LogShowRecommended(
        private val logAnalyticEvent: LogEvent,
    ) : UseCase<Unit, Unit> {

        override fun invoke(params: Unit) {
            logAnalyticEvent(
                CheapestFuelEvent.Recommended
            )
        }
    }

    class ShowSelectedPoiHeaderDetail(
        private val requestPoiDetail: Request,
        private val navigation: CheapestFuelNavigation,
        private val logAnalyticEvent: LogEvent,
    ) : UseCase<Header, Unit> {

        /**
         * The request is sent before navigating, tagged with the cheapest-fuel target and
         * fromSearch set to false; the Detail event follows both.
         */
        override fun invoke(params: Header) {
            requestPoiDetail(
                PoiDetailRequest(
                    target = Target.CHEAPEST_FUEL,
                    header = params,
                    fromSearch = false,
                )
            )
            navigation.navigateToPoiDetail()

            logAnalyticEvent(
                CheapestFuelEvent.Detail(poiId = params.id.value)
            )
        }
    }

    class ShowSelectedPoiOverviewDetail(
        private val poiDetail: PoiDetail,
        private val showDetail: ShowSelectedPoiHeaderDetail,
    ) {

        suspend operator fun invoke(
            poiOverview: Overview,
        ) {
            // When the lookup yields null, the method returns early, so no request, navigation or
            // Detail event happens.
            val poiFullDetail = poiDetail(poiOverview) ?: return
            showDetail(poiFullDetail.header)
        }
    }
}
