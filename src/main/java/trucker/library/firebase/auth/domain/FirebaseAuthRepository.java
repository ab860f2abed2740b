/*
 * Declares an interface with no members, so implementers take on no obligations.
 */
package trucker.library.firebase.auth.domain;

public interface FirebaseAuthRepository {
}
