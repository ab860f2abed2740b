/*
 * Holds one map camera snapshot as doubles, with its center point and an optional visible bounding
 * box.
 */
package trucker.common.maps.presentation

import trucker.common.maps.model.BoundingBox

data class MapOutlookState(
    @JvmField val tilt: Double,
    @JvmField val bearing: Double,
    @JvmField val zoomLevel: Double,
    @JvmField val center: CoordinateState,
    @JvmField val boundingBox: BoundingBox?,
)
