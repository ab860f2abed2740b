/*
 * Wraps the EULA-signed repository in three use cases: a stream of the flag, a one-time load, and
 * a store.
 */
package trucker.feature.legal.domain

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import trucker.library.architecture.domain.UseCase

sealed class EulaSignedUseCase {

    companion object

    class Observe(private val repository: EulaSignedRepository) : UseCase<Unit, Flow<Boolean>> {
        override fun invoke(input: Unit): Flow<Boolean> {
            // A null stored value maps to false, so observers see true only after true is stored.
            return repository.observe().map { it == true }
        }
    }

    class Load(private val repository: EulaSignedRepository) {
        /**
         * param is ignored, and null passes through when nothing is stored, unlike Observe.
         */
        suspend operator fun invoke(param: Any?): Boolean? {
            return repository.load()
        }
    }

    class Store(private val repository: EulaSignedRepository) {
        suspend operator fun invoke(signed: Boolean) = repository.store(signed)
    }

}
