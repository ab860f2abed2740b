/*
 * Declares an interface with no members, so implementers need provide nothing.
 */
package trucker.feature.route.plan.domain;

public interface SavedRouteFilterRepository {
}
