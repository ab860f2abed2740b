/*
 * Declares no members; the use cases cast it to reach the stored route.
 */
package trucker.feature.guidance.search.domain;

public interface GuidanceSearchRouteRepository {
}
