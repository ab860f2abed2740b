/*
 * Declares an interface with no members; the status use cases cast it to
 * FirebaseUpcomingPoiRepositoryImpl.
 */
package trucker.common.upcoming.poi.domain;

public interface FirebaseUpcomingPoiRepository {
}
