/*
 * Converts a Dimension in meters to and from a two-part DimensionState, either feet and inches or
 * meters and centimeters. The unit system is kept in a field that a collector launched in
 * ApplicationScope updates on each emission of the observe use case. Until the first emission,
 * UnitSystem.DEFAULT is used. format and parse both read that field, so the pair round-trips only
 * while the system does not change between calls.
 */
package trucker.common.unit.presentation

import com.truckersreport.hammer.R
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import trucker.common.unit.domain.UnitSystemUseCase
import trucker.common.unit.model.Dimension
import trucker.common.unit.model.UnitSystem
import trucker.library.coroutines.infrastructure.ApplicationScope
import trucker.library.text.system.ResourceStringFormat
import kotlin.math.roundToInt

internal class DimensionStateFormat(
    observe: UnitSystemUseCase.Observe,
    private val numberFormat: NumberFormat,
    private val stringFormat: ResourceStringFormat
) {
    /**
     * Written from the ApplicationScope collector and read by format and parse on whatever thread
     * calls them.
     */
    private var unitSystem = UnitSystem.DEFAULT

    init {
        observe(Unit)
            .onEach { unitSystem = it }
            .launchIn(ApplicationScope)
    }

    fun format(dimension: Dimension): DimensionState = when (unitSystem) {
        UnitSystem.IMPERIAL ->{
            // 1 inch = 0.0254 m
            val inches = (dimension.meters / 0.0254).roundToInt()
            val feet = inches / 12
            val remainingInches = inches % 12
            DimensionState(
                formattedOrEmpty(feet),
                formattedOrEmpty(remainingInches),
                stringFormat.getString(R.string.unit_distance_foot),
                stringFormat.getString(R.string.unit_distance_inch)
            )
        }
        UnitSystem.METRIC -> {
            // Rounding to whole centimeters first means 12.5 m gives 1250, which shows as 12
            // meters and 50 centimeters.
            val hundredths = (dimension.meters * 100).roundToInt()
            val meters = hundredths / 100
            val remainingCentimeters = hundredths % 100
            DimensionState(
                formattedOrEmpty(meters),
                formattedOrEmpty(remainingCentimeters),
                stringFormat.getString(R.string.unit_distance_meter),
                stringFormat.getString(R.string.unit_distance_centimeter)
            )
        }
    }

    /**
     * Zero or negative parts become an empty string instead of "0". parse reads an empty field
     * back as zero.
     */
    private fun formattedOrEmpty(feet: Int): String {
        return if (feet > 0) numberFormat.format(feet, 0) else ""
    }

    /**
     * Each field is stripped of whitespace and commas and then must be a plain integer, so "1,200"
     * is read as 1200. A value with a decimal point, such as "1.5", makes the whole result null.
     */
    fun parse(state: DimensionState): Dimension? {
        // An empty field counts as zero
        val primary = state.primary.replace(Regex("\\s+"), "")
            .replace(Regex(","), "")
            .let { if (it.isEmpty()) 0 else it.toIntOrNull() }
        val secondary = state.secondary.replace(Regex("\\s+"), "")
            .replace(Regex(","), "")
            .let { if (it.isEmpty()) 0 else it.toIntOrNull() }

        // Either field being unparseable rejects the whole input.
        if (primary == null || secondary == null) return null

        return when (unitSystem) {
            UnitSystem.IMPERIAL -> {
                // For example, "5" feet and "11" inches give (60 + 11) × 0.0254 = 1.8034 m. A
                // total of zero or less returns null instead of a Dimension.
                val meters = (primary * 12.0 + secondary) * 0.0254
                if (meters > 0) Dimension(meters) else null
            }
            UnitSystem.METRIC -> {
                val meters = primary.toDouble() + secondary / 100.0
                if (meters > 0) Dimension(meters) else null
            }
        }
    }
}
