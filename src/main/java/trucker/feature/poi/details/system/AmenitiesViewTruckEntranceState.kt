/*
 * Reduces a truck-entrance help state, ignoring the incoming one. It yields State(waypoint.name,
 * true) only when empty is false, a waypoint exists, its address's fullAddress() returns true, and
 * no TruckEntranceModel was supplied; every other case yields a default State().
 */
package trucker.feature.poi.details.system

import trucker.common.truck.entrance.model.TruckEntranceModel
import trucker.common.waypoint.model.Waypoint
import trucker.feature.place.refinement.presentation.TruckEntranceHelpViewModel

internal class AmenitiesViewTruckEntranceState(
    private val empty: Boolean,
    private val waypoint: Waypoint?,
    private val model: TruckEntranceModel?,
) : (TruckEntranceHelpViewModel.State) -> TruckEntranceHelpViewModel.State {

    override fun invoke(state: TruckEntranceHelpViewModel.State): TruckEntranceHelpViewModel.State {
        return when {
            empty -> TruckEntranceHelpViewModel.State()
            waypoint == null -> TruckEntranceHelpViewModel.State()
            waypoint.description?.address?.fullAddress() != true -> TruckEntranceHelpViewModel.State()
            model != null -> TruckEntranceHelpViewModel.State()
            else -> {
                TruckEntranceHelpViewModel.State(waypoint.name, true)
            }
        }
    }
}
