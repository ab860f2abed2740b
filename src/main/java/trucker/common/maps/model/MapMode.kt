package trucker.common.maps.model

/**
 * Marker type for the map's current interaction mode. Kotlin callers use the modes as values
 * (storeMapMode(MapMode.SelectLocation)), so each is an object; Java reads MapMode.Discover.INSTANCE.
 */
sealed interface MapMode {
    /**
     * Shared instance; toString gives "Discover".
     */
    data object Discover : MapMode

    data object SelectLocation : MapMode
}
