/*
 * Formats a speed for the unit system that a flow launched in ApplicationScope keeps current. The
 * system starts as UnitSystem.DEFAULT until the flow emits. The value is scaled by a per-system
 * factor, rounded to a whole number, and paired with a localized unit string.
 */
package trucker.common.unit.presentation

import com.truckersreport.hammer.R
import javax.inject.Inject
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import trucker.common.unit.domain.UnitSystemUseCase
import trucker.common.unit.model.Speed
import trucker.common.unit.model.UnitSystem
import trucker.library.coroutines.infrastructure.ApplicationScope
import trucker.library.text.system.ResourceStringFormat

class SpeedFormat @Inject constructor(
    observe: UnitSystemUseCase.Observe,
    private val numberFormat: NumberFormat,
    private val stringFormat: ResourceStringFormat,
) {

    private var unitSystem = UnitSystem.DEFAULT

    init {
        observe(Unit)
            .onEach { unitSystem = it }
            .launchIn(ApplicationScope)
    }

    fun format(speed: Speed): SpeedState {
        // The factor and string resource are chosen per unit system. Example: a value of 10 gives
        // 36 when metric and 22.369363 when imperial, which rounds to "22".
        return when (unitSystem) {
            UnitSystem.IMPERIAL -> format(speed, 2.2369363, R.string.unit_speed_mph)
            UnitSystem.METRIC -> format(speed, 3.6, R.string.unit_speed_kmh)
        }
    }

    private fun format(speed: Speed, factor: Double, stringId: Int): SpeedState {
        val number = speed.value * factor
        val formattedNumber = numberFormat.format(number, 0)
        val unit = stringFormat.getString(stringId)
        val all = "$formattedNumber $unit"
        // Returns the number and unit both joined with a space and separately, so callers can
        // style them apart.
        return SpeedState(all, formattedNumber, unit)
    }
}
