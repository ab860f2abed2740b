/*
 * Provides a signed-in user: it first checks the current auth state for up to ten seconds and,
 * when that yields no uid, signs in anonymously, reporting failures as AuthorizedError instead of
 * throwing.
 */
package trucker.library.firebase.auth.data

import trucker.library.logging.ViewTree
import com.google.firebase.auth.FirebaseAuth
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withTimeoutOrNull
import trucker.library.firebase.auth.domain.FirebaseAuthRepository
import trucker.library.firebase.auth.model.FirebaseUser
import trucker.library.firebase.data.Auth
import java.util.concurrent.CancellationException

internal class FirebaseAuthRepositoryImpl(auth: Auth) : FirebaseAuthRepository {

    val auth: FirebaseAuth by lazy { auth.value }

    override suspend fun authorizeUser(): FirebaseUser {
        return authorizedUser()
            ?: signInAnonymously()
    }

    private suspend fun authorizedUser(): FirebaseUser.Authorized? {
        return withTimeoutOrNull(USER_ID_TIMEOUT) {
            // Takes the first emission even if it is null, so a signed-out state falls through to
            // anonymous sign-in at once rather than waiting.
            auth.uidChanges().first()
        }
            ?.let { loadedUid ->
                FirebaseUser.Authorized(loadedUid)
            }
    }

    private suspend fun signInAnonymously(): FirebaseUser {
        try {
            val authorizationResult = auth.signInAnonymously().await()
            return authorizationResult.user
                ?.let { user ->
                    FirebaseUser.Authorized(user.uid)
                }
                ?: FirebaseUser.AuthorizedError
        } catch (cancellationException: CancellationException) {
            throw cancellationException
        } catch (exception: Throwable) {
            ViewTree.logE(this, "signInAnonymously failed: $exception")
        }

        return FirebaseUser.AuthorizedError
    }
}
