/*
 * Models how the map view is locked: either a Position with orientation, zoom and tilt modes, or
 * None.
 */
package trucker.common.guidance.model

sealed interface MapLock {

    data class Position(
        val orientation: Orientation,
        val zoom: Zoom,
        val tilt: Tilt
    ) : MapLock {

        enum class Orientation {
            DYNAMIC, NORTH
        }

        enum class Zoom {
            DYNAMIC, CUSTOM
        }

        enum class Tilt {
            PRESET, CUSTOM
        }
    }

    data object None : MapLock
}
