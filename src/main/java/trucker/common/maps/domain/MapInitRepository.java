/*
 * Marker type for map init state. It declares no methods.
 */
package trucker.common.maps.domain;

public interface MapInitRepository {}
