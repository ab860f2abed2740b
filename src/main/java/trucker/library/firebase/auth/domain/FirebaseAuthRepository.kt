package trucker.library.firebase.auth.domain

import trucker.library.firebase.auth.model.FirebaseUser

/** Signs the user in to Firebase. */
interface FirebaseAuthRepository {
    /** The signed-in user, signing in anonymously when nobody is. */
    suspend fun authorizeUser(): FirebaseUser
}
