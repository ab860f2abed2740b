/*
 * Marker type that the street view coordinate store implements; it declares no members.
 */
package trucker.feature.place.refinement.domain;

public interface StreetViewCoordinateRepository {
}
