package trucker.common.waypoint.domain

import kotlinx.coroutines.flow.Flow
import trucker.common.waypoint.model.Waypoint
import trucker.library.architecture.domain.UseCase

/**
 * Groups the use cases that act on an InitialWaypointsRepository.
 */
object InitialWaypointsUseCase {

    class Clear(
        private val repository: InitialWaypointsRepository
    )

    class Load(
        private val repository: InitialWaypointsRepository
    ) {

        /**
         * The input is never read; the result depends on the repository alone.
         */
        suspend operator fun invoke(input: Any?) =
            repository.load()
    }

    class Observe(
        private val repository: InitialWaypointsRepository
    ) : UseCase<Unit, Flow<*>> {

        /**
         * Returns the repository's flow without suspending, unlike Load and Store, which suspend.
         */
        override operator fun invoke(input: Unit) =
            repository.observe()
    }

    class Store(
        private val repository: InitialWaypointsRepository
    ) {

        suspend operator fun invoke(waypoints: List<Waypoint>) =
            repository.store(waypoints)
    }
}
