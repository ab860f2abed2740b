/*
 * Names each kind of camera change the map view can be asked for: following or centring on a
 * coordinate, stepping zoom, facing north, or setting orientation, tilt or zoom directly.
 */
package trucker.common.maps.model

/**
 * Because the interface is sealed, a when over these kinds can list them all without an else
 * branch.
 */
sealed interface UpdateMapOutlookKind {

  /**
   * Moves the camera to follow the device location while the location lock is on.
   */
  data class SetCameraCoordinates(
    val coordinates: Coordinate,
  ): UpdateMapOutlookKind

  data class Center(
    val center: Coordinate,
  ): UpdateMapOutlookKind

  data object DecrementZoomLevel: UpdateMapOutlookKind {

    override fun toString(): String = "DecrementZoomLevel"
  }

  data object IncrementZoomLevel: UpdateMapOutlookKind {

    override fun toString(): String = "IncrementZoomLevel"
  }

  data object OrientToNorth: UpdateMapOutlookKind {

    override fun toString(): String = "OrientToNorth"
  }

  data class SetOrientation(
    val orientation: Orientation,
  ): UpdateMapOutlookKind

  data class SetTilt(
    val tilt: Tilt,
  ): UpdateMapOutlookKind

  data class SetZoomLevel(
    val zoomLevel: ZoomLevel,
  ): UpdateMapOutlookKind
}
