/*
 * The center point MapOutlook.DEFAULT uses for its whole-country view.
 */
package trucker.common.maps.model

@JvmField
val USA_CENTER = Coordinate(Latitude(39.83333), Longitude(-98.58552))
