/*
 * Either a parking status update is required for a station, optionally opened as a dialog, or none
 * is.
 */
package trucker.feature.parking.availability.model

sealed interface ParkingStatusUpdate {

    data class Required(
        val stationId: String,
        val openAsDialog: Boolean
    ) : ParkingStatusUpdate

    data object None : ParkingStatusUpdate
}
