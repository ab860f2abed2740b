/*
 * Marker type for the map mode store. It declares no methods.
 */
package trucker.common.maps.domain;

public interface MapModeRepository {}
