/*
 * Bundles two use cases over a FirebaseAuthRepository. LoadUser reads the current user id from the
 * implementation's auth object. AuthorizeUser suspends on the repository's authorization and
 * returns the FirebaseUser it gets back.
 */
package trucker.library.firebase.auth.domain

import trucker.library.architecture.domain.UseCase
import trucker.library.firebase.auth.data.FirebaseAuthRepositoryImpl
import trucker.library.firebase.auth.model.FirebaseUser
import trucker.library.firebase.data.getUserId

class FirebaseAuthUseCase {

    class LoadUser(private val repository: FirebaseAuthRepository) : UseCase<Unit, String?> {
        override operator fun invoke(params: Unit): String? {
            // The cast means only a FirebaseAuthRepositoryImpl works here; any other repository
            // throws ClassCastException.
            return (repository as FirebaseAuthRepositoryImpl).auth.getUserId()
        }
    }

    class AuthorizeUser(private val repository: FirebaseAuthRepository) {
        suspend operator fun invoke(): FirebaseUser {
            val user = repository.authorizeUser()
            if (user is FirebaseUser.Authorized) {
                (repository as FirebaseAuthRepositoryImpl).auth.getUserId()
            }
            return user
        }
    }

}
