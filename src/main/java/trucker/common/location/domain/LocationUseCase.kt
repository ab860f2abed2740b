/*
 * Wraps LocationRepository in small use cases for observing the stored location, forcing a load,
 * requesting a fresh fix within a time limit, and filtering observed locations by distance.
 * SignificantChanges builds on Observe rather than on the repository directly.
 */
package trucker.common.location.domain

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import trucker.common.location.model.Location

import trucker.library.architecture.domain.UseCase

class LocationUseCase {
    class Observe(
        private val repository: LocationRepository,
    ) : UseCase<Unit, Flow<Location?>> {
        override fun invoke(input: Unit): Flow<Location?> =
            repository.observe().distinctUntilChanged()
    }

    class Load(
        private val repository: LocationRepository,
    ) {
        /**
         * Passes force = true, whereas the NoFix check in the update stream loads with false.
         */
        suspend operator fun invoke(input: Unit): Location? =
            repository.load(force = true)
    }

    /**
     * Asks the fused provider for a current fix, waiting at most [TIMEOUT_MILLIS]; null when none
     * came or the permission is missing.
     */
    class RequestFreshFix(
        private val repository: LocationRepository,

    ) {
        suspend operator fun invoke(input: Unit): Location? = repository.requestFresh(TIMEOUT_MILLIS)

        private companion object {
            // 10,000 milliseconds, i.e. ten seconds.
            const val TIMEOUT_MILLIS = 10_000L
        }
    }

    class SignificantChanges(
        private val observeLocation: LocationUseCase.Observe,
    ) : UseCase<SignificantChanges.Threshold, Flow<Location?>> {
        data class Threshold(
            val meters: Int,
        )

        /**
         * A change between null and a location always passes. Distances are measured from the last
         * emitted location, so with 100 m and steps of 60 m, the points at 60 m and 120 m compare
         * as 60 and 120, and only every second step is emitted.
         */
        override fun invoke(input: Threshold): Flow<Location?> =
            // Moves shorter than the threshold count as unchanged.
            observeLocation(Unit).distinctUntilChanged { old, new ->
                old == new || old != null && new != null && old.distanceTo(new) < input.meters
            }
    }
}
