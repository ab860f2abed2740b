/*
 * Marker interface for the use-location repository; it declares no methods.
 */
package trucker.feature.use.location.domain;

public interface UseLocationRepository {
}
