/*
 * Marker type with no methods, implemented by Discover and SelectLocation.
 */
package trucker.common.maps.model;

public interface MapMode {
}
