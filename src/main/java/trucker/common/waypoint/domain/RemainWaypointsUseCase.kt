package trucker.common.waypoint.domain

/**
 * Groups the use cases for a RemainWaypointsRepository.
 */
object RemainWaypointsUseCase {

    class Clear(
        private val repository: RemainWaypointsRepository
    ) {

        /**
         * The input is never read; clearing depends on the repository alone.
         */
        suspend operator fun invoke(input: Any?) =
            repository.clear()
    }

    class Load(
        private val repository: RemainWaypointsRepository
    ) {

        suspend operator fun invoke(input: Any?) =
            repository.load()
    }

    class Store(
        private val repository: RemainWaypointsRepository
    )
}
