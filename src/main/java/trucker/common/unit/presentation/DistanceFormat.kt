/*
 * Formats a Distance for display in metric or imperial units, following the unit system that a
 * collector launched in ApplicationScope keeps up to date. Until the first emission,
 * UnitSystem.DEFAULT is used. Both public format methods turn the value into a number and a unit
 * label through the shared formatUnit helper.
 */
package trucker.common.unit.presentation

import androidx.annotation.StringRes
import com.truckersreport.hammer.R
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import trucker.common.unit.domain.UnitSystemUseCase
import trucker.common.unit.model.Distance
import trucker.common.unit.model.UnitSystem
import trucker.library.coroutines.infrastructure.ApplicationScope
import trucker.library.text.system.ResourceStringFormat

class DistanceFormat(
    observe: UnitSystemUseCase.Observe,
    private val numberFormat: NumberFormat,
    private val stringFormat: ResourceStringFormat
) {
    private var unitSystem = UnitSystem.DEFAULT

    init {
        observe(Unit)
            .onEach { unitSystem = it }
            .launchIn(ApplicationScope)
    }

    /**
     * Short distances use the small unit and medium ones get one decimal place. A value of exactly
     * 0.1 km or 0.1 mi falls in the first branch. Negative values reach the else branch.
     */
    fun format(distance: Distance): DistanceState = when (unitSystem) {
        UnitSystem.METRIC -> {
            val km = distance.meters / 1000.0
            when {
                // For example, 80 m is 0.08 km, so it is shown as a whole number of meters.
                0.0 <= km && km <= 0.1 ->  formatUnit(distance.meters, 0, R.string.unit_distance_meter)
                // For example, 5432 m is 5.432 km, so it is shown with one decimal place.
                0.1 <= km && km <= 10.0 ->  formatUnit(km, 1, R.string.unit_distance_kilometer)
                else ->  formatUnit(km, 0, R.string.unit_distance_kilometer)
            }
        }
        UnitSystem.IMPERIAL -> {
            val miles = distance.meters / 1609.344
            val feet = distance.meters / 0.3048
            when {
                // For example, 100 m is about 0.062 miles, so it is shown as about 328 whole feet.
                0.0 <= miles && miles <= 0.1 ->  formatUnit(feet, 0, R.string.unit_distance_foot)
                0.1 <= miles && miles <= 10.0 ->  formatUnit(miles, 1, R.string.unit_distance_mile)
                else ->  formatUnit(miles, 0, R.string.unit_distance_mile)
            }
        }
    }

    /** [distance] in kilometers or miles (by the unit system) with [decimalPlaces] places, e.g. "120.00 km"; null stays null. */
    fun format(distance: Distance?, decimalPlaces: Int): String? = distance?.let {
        // This overload never switches to meters or feet, whatever the size of the value.
        if (unitSystem == UnitSystem.IMPERIAL) formatUnit(it.meters / 1609.344, decimalPlaces, R.string.unit_distance_mile).all
        else formatUnit(it.meters / 1000.0, decimalPlaces, R.string.unit_distance_kilometer).all
    }

    private fun formatUnit(distance: Number, decimalPlaces: Int, @StringRes unitStringResId: Int): DistanceState {
        val number = numberFormat.format(distance, decimalPlaces)
        val unit = stringFormat.getString(unitStringResId)
        return DistanceState(
            all = "$number $unit",
            number = number,
            unit = unit
        )
    }
}
