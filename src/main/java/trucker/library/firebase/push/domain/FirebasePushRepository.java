/*
 * Declares an interface with no members, so implementers take on no obligations.
 */
package trucker.library.firebase.push.domain;

public interface FirebasePushRepository {
}
