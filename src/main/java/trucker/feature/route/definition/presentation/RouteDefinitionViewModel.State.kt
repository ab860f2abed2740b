package trucker.feature.route.definition.presentation

import com.truckersreport.hammer.R
import trucker.common.waypoint.model.Waypoint
import trucker.library.mvvm.presentation.ViewModelState
import trucker.library.text.model.Text

data class State(
    val rows: List<Row>,
    val changePlacement: Boolean,
    val calculateAvailable: Boolean,
    val locating: Boolean,
    val calculateEffect: CalculateEffect,
    val departureArrival: SelectParamState,

    // Параметры маршрута
    val truckType: SelectParamState,
    val hazMat: SelectParamState,
    val governedSpeedEnabled: Boolean,
    val governedSpeed: Text
) : ViewModelState {
    sealed interface Row {
        /**
         * Data objects are singletons, so these hint rows always compare equal to each other.
         */
        data object LocationHint : Row
        data object LocationOffHint : Row
        data object NoFixHint : Row
        data object Reverse : Row
        data class Plus(val afterIndex: Int) : Row
        /**
         * Each Item has its own changePlacement flag, separate from the one on State.
         */
        data class Item(
            val index: Int,
            val type: Int,
            val name: Text?,
            val remove: Boolean,
            val changePlacement: Boolean,
            val truckEntrance: TruckEntranceState
        ) : Row
    }

    sealed interface TruckEntranceState {
        data object NotAllowed : TruckEntranceState
        /**
         * Absent and Subsist keep the waypoint they refer to. Their text ids default to string
         * resources and can be overridden per instance.
         */
        data class Absent(
            val waypoint: Waypoint,
            val textId: Int = R.string.truck_entrance_does_it_have,
        ) : TruckEntranceState
        data class Subsist(
            val waypoint: Waypoint,
            val textId: Int = R.string.truck_entrance_go_to,
            val goToTextId: Int = R.string.truck_entrance_no,
            val goToTruckEntrance: Boolean,
        ) : TruckEntranceState
    }
}
