/*
 * Groups three route-definition actions for picking a location. Cancel and Choose both cast the
 * injected RouteDefinitionNavigation to Navigation, so the object passed in must implement both.
 * Cancel goes back, and Choose opens the map point chooser. Confirm reads the map center through
 * MapOutlookUseCase.LoadCenter and passes it to RouteDefinitionUseCase.SetFirst, with a purpose
 * mapped from its own LocationPurpose enum.
 */
package trucker.common.route.definition.domain

import trucker.app.device.Navigation
import trucker.common.maps.domain.MapOutlookUseCase
import trucker.common.maps.model.Coordinate
import trucker.library.architecture.domain.UseCase

interface LocationPurposeUseCase {

    class Cancel(
        private val navigation: RouteDefinitionNavigation,
    ) :
        UseCase<Unit, Unit> {
        override fun invoke(input: Unit) {
            (navigation as Navigation).goBack()
        }
    }

    class Choose(
        private val navigation: RouteDefinitionNavigation,
    ) :
        UseCase<Unit, Unit> {
        override fun invoke(input: Unit) {
            // The cast throws ClassCastException if the injected object is not a Navigation.
            val navigation = this.navigation as Navigation
            navigation.withNavController {
                it.navigate(RouteDefinitionFragmentDirections.actionRouteDefinitionFragmentToMapsPointChooserFragment())
            }
        }
    }

    class Confirm(
        private val loadMapCenter: MapOutlookUseCase.LoadCenter,
        private val setFirstWaypoint: RouteDefinitionUseCase.SetFirst,
    ) {
        enum class LocationPurpose {
            AS_START,
            AS_DESTINATION,
        }

        // Sets the current map center as the first waypoint of the route
        suspend fun invoke(purpose: LocationPurpose) {
            // Suspends until the center is loaded, so SetFirst runs only after a coordinate is
            // available.
            val location: Coordinate = loadMapCenter(Unit)
            // This when is exhaustive over the enum, so a new LocationPurpose value will not
            // compile until it gets a mapping here.
            val chosenPurpose = when (purpose) {
                LocationPurpose.AS_START -> RouteDefinitionUseCase.SetFirst.FirstWaypoint.Purpose.START
                LocationPurpose.AS_DESTINATION -> RouteDefinitionUseCase.SetFirst.FirstWaypoint.Purpose.DESTINATION
            }

            setFirstWaypoint(
                RouteDefinitionUseCase.SetFirst.FirstWaypoint(
                    coordinate = location,
                    purpose = chosenPurpose
                )
            )
        }
    }
}
