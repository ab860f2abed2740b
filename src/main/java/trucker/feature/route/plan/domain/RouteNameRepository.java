/*
 * Declares an interface with no members; the route-name use cases cast it to
 * RouteNameRepositoryImpl to reach its state.
 */
package trucker.feature.route.plan.domain;

public interface RouteNameRepository {
}
