/*
 * Keeps a stored flag for hiding overview markers: Observe streams it, and Toggle reads it and
 * stores its negation. Both read a missing (null) value as false, so the first toggle stores true.
 */
package trucker.feature.route.selection.domain

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

import trucker.library.architecture.domain.UseCase

abstract class HideOverviewMarkersUseCase {

    class Observe(
        private val repository: HideOverviewMarkersRepository
    ) : UseCase<Unit, Flow<Boolean>> {

        override fun invoke(params: Unit): Flow<Boolean> = repository.observe().map { it ?: false }

    }

    class Toggle(
        private val repository: HideOverviewMarkersRepository
    ) {

        suspend operator fun invoke() {
            val newValue = !(repository.load() ?: false)
            repository.store(newValue)
        }

    }

    companion object

}
