/*
 * Marker type implemented by `TextSizeRepositoryImpl`. It declares no methods.
 */
package trucker.common.maps.domain;

public interface TextSizeRepository {}
