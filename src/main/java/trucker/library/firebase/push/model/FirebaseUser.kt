/*
 * Models the user for token sending; only Authorized carries the noFirebaseTokens flag that
 * SendToken checks.
 */
package trucker.library.firebase.push.model

sealed interface FirebaseUser {
    data object NotAuthorized : FirebaseUser

    data class Authorized(
        val userUid: String,
        val noFirebaseTokens: Boolean,
    ) : FirebaseUser

    data class AuthorizedError(
        val userUid: String,
    ) : FirebaseUser
}
