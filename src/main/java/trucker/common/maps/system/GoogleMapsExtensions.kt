/*
 * Converts between the Google Maps camera and the app's MapOutlookState, and wraps camera moves
 * and idle events on a GoogleMap. Updates skip positions the map already has, and the idle
 * listener reports each resting position.
 */
package trucker.common.maps.system

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import trucker.common.maps.model.BoundingBox
import trucker.common.maps.presentation.CoordinateState
import trucker.common.maps.presentation.MapOutlookState

/**
 * True only when all four fields match together: target (0,0), zoom 3, tilt 0 and bearing 0; any
 * one differing makes it false.
 */
fun CameraPosition.isEmpty(): Boolean =
    target == LatLng(0.0, 0.0) &&
        zoom == 3f &&
        tilt == 0f &&
        bearing == 0f

/**
 * Widens each float field to Double; the box is taken as a parameter because CameraPosition
 * carries none.
 */
fun CameraPosition.toState(box: BoundingBox?): MapOutlookState =
    MapOutlookState(
        tilt = tilt.toDouble(),
        bearing = bearing.toDouble(),
        zoomLevel = zoom.toDouble(),
        center =
            CoordinateState(target.latitude, target.longitude),
        boundingBox = box,
    )

fun GoogleMap.updateCameraPosition(
    cameraPosition: CameraPosition,
    animationDuration: Boolean,
) {
    // An equal position issues no animation or move, so repeated state pushes cost nothing.
    if (this.cameraPosition == cameraPosition) return

    val cameraUpdate = CameraUpdateFactory.newCameraPosition(cameraPosition)
    // True animates toward the position; false jumps there at once.
    if (animationDuration) {
        animateCamera(cameraUpdate)
    } else {
        moveCamera(cameraUpdate)
    }
}

/**
 * Reports the camera position each time the camera comes to rest.
 */
fun GoogleMap.setCameraChangeListener(listener: (CameraPosition) -> Unit) =
    setOnCameraIdleListener { listener(cameraPosition) }
