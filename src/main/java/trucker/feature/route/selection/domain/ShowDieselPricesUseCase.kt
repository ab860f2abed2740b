/*
 * Exposes the diesel-price visibility setting as a flow and flips it on request, with both
 * `Observe` and `Toggle` treating an unset stored value as shown.
 */
package trucker.feature.route.selection.domain

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import trucker.library.architecture.domain.UseCase

abstract class ShowDieselPricesUseCase {
    companion object

    class Observe(
        private val repository: ShowDieselPricesRepository,
    ) : UseCase<Unit, Flow<Boolean>> {
        override operator fun invoke(input: Unit): Flow<Boolean> {
            // Emits true until a value has been stored.
            return repository.observe().map { it ?: true }
        }
    }

    class Toggle(
        private val repository: ShowDieselPricesRepository,
    ) {
        /**
         * An unset value stores false, and a stored true stores false as well.
         */
        suspend operator fun invoke() {
            val old = repository.load()

            // An unset value counts as shown
            repository.store(!(old ?: true))
        }
    }
}
