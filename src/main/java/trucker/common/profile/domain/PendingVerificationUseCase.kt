package trucker.common.profile.domain

sealed class PendingVerificationUseCase {

    companion object {}

    class Store(
        val repository: PendingVerificationRepository
    ) {
        suspend operator fun invoke(pending: Boolean) = repository.store(pending)

        /** Whether a verification is pending; a missing value counts as not pending. */
        suspend fun get(): Boolean = repository.load() ?: false
    }

    class Load(
        val repository: PendingVerificationRepository
    ) {

        suspend operator fun invoke(): Boolean {
            // A missing stored value counts as not pending, so null becomes false.
            return repository.load() ?: false
        }
    }
}
