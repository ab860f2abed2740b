/*
 * Declares no methods; the use cases cast it to WaypointPlacementRepositoryImpl.
 */
package trucker.common.route.definition.domain;

public interface WaypointPlacementRepository {
}
