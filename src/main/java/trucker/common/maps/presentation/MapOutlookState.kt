package trucker.common.maps.presentation

import trucker.common.maps.model.BoundingBox

/**
 * Camera view as plain doubles; boundingBox stays null when no box is given.
 */
data class MapOutlookState(
    val tilt: Double,
    val bearing: Double,
    val zoomLevel: Double,
    val center: CoordinateState,
    val boundingBox: BoundingBox?,
)
