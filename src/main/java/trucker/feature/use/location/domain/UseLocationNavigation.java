/*
 * Marker interface for use-location navigation; it declares no methods.
 */
package trucker.feature.use.location.domain;

public interface UseLocationNavigation {
}
