/*
 * Groups four use cases over the waypoints a route was started with: clearing, loading, observing
 * and storing. Each keeps the repository it is given, casts it to InitialWaypointsRepositoryImpl
 * and forwards the call unchanged, so any other repository type fails with ClassCastException.
 */
package trucker.common.waypoint.domain

import kotlinx.coroutines.flow.Flow
import trucker.common.waypoint.data.InitialWaypointsRepositoryImpl
import trucker.common.waypoint.model.Waypoint
import trucker.library.architecture.domain.UseCase

object InitialWaypointsUseCase {

    class Clear(
        private val repository: InitialWaypointsRepository
    ) {

        /**
         * Forgets the waypoints the route was started with.
         */
        suspend operator fun invoke(input: Any? = Unit) =
            (repository as InitialWaypointsRepositoryImpl).clear()
    }

    class Load(
        private val repository: InitialWaypointsRepository
    ) {

        suspend operator fun invoke(input: Any? = Unit) =
            (repository as InitialWaypointsRepositoryImpl).load()
    }

    class Observe(
        private val repository: InitialWaypointsRepository
    ) : UseCase<Unit, Flow<List<Waypoint>?>> {

        /**
         * The only one here that implements UseCase and does not suspend; it returns a Flow whose
         * list may be null.
         */
        override operator fun invoke(input: Unit) =
            (repository as InitialWaypointsRepositoryImpl).observe()
    }

    class Store(
        private val repository: InitialWaypointsRepository
    ) {

        suspend operator fun invoke(waypoints: List<Waypoint>) =
            (repository as InitialWaypointsRepositoryImpl).store(waypoints)
    }
}
