/*
 * Wraps the secrets provider in two use cases, one starting its initialization and one reporting
 * its first failed fetch. Both cast the provider to SecretsProviderImpl, so they need that
 * implementation.
 */
package trucker.common.security.domain

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.take
import trucker.common.security.data.SecretsProviderImpl
import trucker.common.security.model.FetchStatus
import trucker.library.architecture.domain.UseCase

class SecretsUseCase {

    class Initialize(
        private val secretsProvider: SecretsProvider
    ) {
        suspend operator fun invoke() {
            (secretsProvider as SecretsProviderImpl).initialize()
        }
    }

    class ObserveFailedFetchStatus(
        private val secretsProvider: SecretsProvider
    ) : UseCase<Unit, Flow<FetchStatus.Failed>> {
        /**
         * Emits at most one Failed status, then completes. A current Failed value arrives at once,
         * since a StateFlow gives each new collector its current value.
         */
        override fun invoke(input: Unit) =
            (secretsProvider as SecretsProviderImpl).fetchStatus
                .asStateFlow()
                .filterIsInstance<FetchStatus.Failed>()
                .take(1)
    }
}
