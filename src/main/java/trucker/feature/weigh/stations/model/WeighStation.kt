/*
 * Sealed choice between a status-update request (station id, distance, dialog flag) and the empty
 * None case.
 */
package trucker.feature.weigh.stations.model

import trucker.common.unit.model.Distance

sealed interface WeighStation {

    data class NeedStatusUpdate(
        val stationId: String,
        val distance: Distance,
        val openAsDialog: Boolean
    ) : WeighStation

    data object None : WeighStation
}
