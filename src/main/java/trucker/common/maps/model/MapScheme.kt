/*
 * Groups how the map is drawn: map type, text size and restriction-line visibility.
 */
package trucker.common.maps.model

data class MapScheme(
    val mapType: MapType,
    val textSize: TextSize,
    val showRestrictionLine: Boolean,
) {
    constructor() : this(
        mapType = MapType.NORMAL,
        textSize = TextSize.DEFAULT,
        showRestrictionLine = false,
    )
}
