/*
 * Has no members, so use cases cast it to ItineraryVisibilityRepositoryImpl to reach values.
 */
package trucker.feature.guidance.domain;

public interface ItineraryVisibilityRepository {

}
