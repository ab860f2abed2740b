/*
 * An authorization outcome is either an error singleton or a success carrying the user's uid.
 */
package trucker.library.firebase.auth.model

sealed interface FirebaseUser {
    data object AuthorizedError : FirebaseUser
    data class Authorized(val userUid: String) : FirebaseUser
}
