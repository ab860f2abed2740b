/*
 * Wraps a repository's dont-ask flag in two use cases: Observe streams the current value, and
 * Store writes a new one while suspending.
 */
package trucker.common.truck.entrance.domain

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

import trucker.library.architecture.domain.UseCase

abstract class TruckEntranceDontAskUseCase {

    class Observe(private val repository: TruckEntranceDontAskRepository) : UseCase<Unit, Flow<Boolean>> {

        /**
         * A flag that was never stored emits as false.
         */
        override operator fun invoke(args: Unit): Flow<Boolean> =
            repository.observe().map { it ?: false }

    }

    class Store(private val repository: TruckEntranceDontAskRepository) {
        suspend operator fun invoke(dontAsk: Boolean) = repository.store(dontAsk)
    }

    companion object {}

}
