/*
 * Marker interface for the places repository that declares no methods.
 */
package trucker.feature.landing.domain;

public interface PlacesApiRepository {
}
