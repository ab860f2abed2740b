/*
 * Creates the route record and then fills in its identity in two stages. RoutePlanned replaces
 * whatever the store holds with a new record stamped with the current time. RouteStarted loads
 * that record and copies it with the given id and a start time. If the load returns null,
 * RouteStarted stores nothing, so RoutePlanned has to run first.
 */
package trucker.common.route.logger.domain

import org.threeten.bp.ZonedDateTime
import trucker.common.route.logger.model.RouteDetails
import trucker.library.architecture.domain.UseCase

interface RouteStageUseCase {

    class RoutePlanned(
        private val storeRouteInfo: RouteInfoUseCase.Store,
    ) : UseCase<Unit, Unit> {
        override operator fun invoke(parameters: Unit) {
            // Arguments are positional: the current time is the only value set, and every other
            // field is null or empty.
            val routeDetails = RouteDetails(
                null,
                emptyList(),
                emptyList(),
                null,
                ZonedDateTime.now(),
                null,
                null,
                null,
            )
            // The value is assigned through the Store use case's repository rather than by
            // invoking the use case.
            storeRouteInfo.repository.values.value = routeDetails
        }
    }

    class RouteStarted(
        private val loadRouteInfo: RouteInfoUseCase.Load,
        private val storeRouteInfo: RouteInfoUseCase.Store,
    ) : UseCase<String, Unit> {
        override operator fun invoke(parameters: String) {
            // The parameter becomes the id as given, and it is not checked for blank here.
            val routeDetails = loadRouteInfo(Unit)?.copy(
                id = parameters,
                datetimeStarted = ZonedDateTime.now(),
            )
            routeDetails?.let {
                storeRouteInfo.repository.values.value = it
            }
        }
    }
}
