/*
 * Marker type for map type storage. It declares no methods.
 */
package trucker.common.maps.domain;

public interface MapTypeRepository {}
