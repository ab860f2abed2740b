/*
 * Groups three use cases over the waypoints still ahead on a guided route: clearing, loading and
 * storing. Each casts its repository to RemainWaypointsRepositoryImpl and forwards the call, so
 * another repository type throws ClassCastException.
 */
package trucker.common.waypoint.domain

import trucker.common.waypoint.data.RemainWaypointsRepositoryImpl
import trucker.common.waypoint.model.Waypoint

object RemainWaypointsUseCase {

    class Clear(
        private val repository: RemainWaypointsRepository
    ) {

        /**
         * The input is never read; its Unit default allows a call with no argument.
         */
        suspend operator fun invoke(input: Any? = Unit) =
            (repository as RemainWaypointsRepositoryImpl).clear()
    }

    class Load(
        private val repository: RemainWaypointsRepository
    ) {

        suspend operator fun invoke(input: Any? = Unit) =
            (repository as RemainWaypointsRepositoryImpl).load()
    }

    class Store(
        private val repository: RemainWaypointsRepository
    ) {

        /** Keeps the waypoints still ahead on the guided route. */
        suspend operator fun invoke(waypoints: List<Waypoint>) =
            (repository as RemainWaypointsRepositoryImpl).store(waypoints)
    }
}
