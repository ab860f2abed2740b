/*
 * Marker type with no members; the use cases cast it to AddWaypointRepositoryImpl.
 */
package trucker.feature.poi.details.domain;

public interface AddWaypointRepository {
}
