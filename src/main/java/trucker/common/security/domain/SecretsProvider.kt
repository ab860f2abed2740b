package trucker.common.security.domain

import kotlinx.coroutines.flow.StateFlow
import trucker.common.security.model.Secrets

/** The keys of the outside services; null until they are loaded. */
interface SecretsProvider {
    val secrets: StateFlow<Secrets?>
}
