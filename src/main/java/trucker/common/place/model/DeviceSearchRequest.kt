/*
 * Bundles the inputs of one device place search, anchored on a required center.
 */
package trucker.common.place.model

import trucker.common.maps.model.Coordinate

data class DeviceSearchRequest(
    val query: Query?,
    val center: Coordinate,
    val coordinate: Coordinate?,
    val categories: List<Poi.Kind>?,
    val isGlobalSearch: Boolean,
)
