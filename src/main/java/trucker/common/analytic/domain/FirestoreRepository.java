/*
 * Adds no members, giving the FirestoreStore contract a repository name.
 */
package trucker.common.analytic.domain;

public interface FirestoreRepository extends FirestoreStore {}
