/*
 * Groups two use cases over one SmsOptInRepository: reading the opt-in flag and recording an
 * opt-in.
 */
package trucker.common.sms.optin.domain

class SmsOptInUseCase {
    class Load(private val repository: SmsOptInRepository) {
        /**
         * A null from the repository, meaning no stored value, counts as not opted in.
         */
        suspend operator fun invoke(): Boolean = repository.load() ?: false
    }

    class Store(private val repository: SmsOptInRepository) {
        suspend operator fun invoke(params: Unit) {
            // Always stores true, and params is ignored, so this call can only record an opt-in.
            repository.store(true)
        }
    }
}
