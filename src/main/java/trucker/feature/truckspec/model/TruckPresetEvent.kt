/*
 * Defines analytic events for the truck preset screens; only the truck type edit and select events
 * carry a truck type, and the others pass null.
 */
package trucker.feature.truckspec.model

import trucker.common.analytic.model.AnalyticEvent

sealed class TruckPresetEvent(open val truckType: String?) :
    AnalyticEvent {
    data object HazMatOpen : TruckPresetEvent(null)
    data object HazMatSwitched : TruckPresetEvent(null)
    data object TruckTypeOpen : TruckPresetEvent(null)
    data class TruckTypeEdit(override val truckType: String) : TruckPresetEvent(truckType)
    data class TruckTypeSelect(override val truckType: String) : TruckPresetEvent(truckType)
}
