/*
 * Use cases over the push repository: Observe exposes the repository's values flow read-only, and
 * SendToken fetches and saves the current token only for an authorized user with no stored tokens.
 */
package trucker.library.firebase.push.domain

import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

import trucker.common.push.model.Push
import trucker.library.architecture.domain.UseCase
import trucker.library.firebase.push.data.FirebasePushRepositoryImpl
import trucker.library.firebase.push.model.FirebaseUser

class FirebasePushUseCase {
    class Observe(
        private val repository: FirebasePushRepository,
    ) : UseCase<Unit, SharedFlow<Push>> {
        override operator fun invoke(param: Unit): SharedFlow<Push> {
            // Casts to the implementation to reach its values flow; asSharedFlow hides the emit
            // methods from collectors.
            return (repository as FirebasePushRepositoryImpl).values.asSharedFlow()
        }
    }

    class SendToken(
        private val repository: FirebasePushRepository,
    ) {
        suspend operator fun invoke() {
            val repository = repository as FirebasePushRepositoryImpl
            val user = repository.loadFirebaseUser()
            // Only an authorized user without stored tokens gets the current token sent
            if (user is FirebaseUser.Authorized && user.noFirebaseTokens) {
                // The token is saved only in the success continuation, so a failed token fetch
                // saves nothing.
                repository.getFirebaseToken()
                    .onSuccessTask { token -> repository.saveFirebaseToken(token) }
            }
        }
    }
}
