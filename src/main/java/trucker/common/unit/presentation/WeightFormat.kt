/*
 * Converts weights between tonnes and whole pounds or kilograms, following the unit system that a
 * flow launched in ApplicationScope keeps current. The system starts as UnitSystem.DEFAULT. parse
 * uses the same factors as format, so the two round-trip up to rounding to whole numbers.
 */
package trucker.common.unit.presentation

import javax.inject.Inject
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import trucker.common.unit.domain.UnitSystemUseCase
import trucker.common.unit.model.UnitSystem
import trucker.common.unit.model.Weight
import trucker.library.coroutines.infrastructure.ApplicationScope

class WeightFormat @Inject constructor(
    private val numberFormat: NumberFormat,
    observe: UnitSystemUseCase.Observe,
) {

    private var unitSystem = UnitSystem.DEFAULT

    init {
        observe(Unit)
            .onEach { unitSystem = it }
            .launchIn(ApplicationScope)
    }

    fun format(weight: Weight): String {
        val tonnes = weight.tonnes
        return when (unitSystem) {
            // Example: 1.0 tonne gives "2,205" when imperial (1 / 0.00045359237 ≈ 2204.62) and
            // "1,000" when metric.
            UnitSystem.IMPERIAL -> numberFormat.format(tonnes / 0.00045359237, 0)
            UnitSystem.METRIC -> numberFormat.format(tonnes / 0.001, 0)
        }
    }

    fun parse(value: String): Weight? {
        // Tonnes per pound or per kilogram
        val factor =
            when (unitSystem) {
                UnitSystem.IMPERIAL -> 0.00045359237
                UnitSystem.METRIC -> 0.001
            }
        // Whitespace and commas are stripped first, so grouped text from format parses back. For
        // example, "1,000" in metric becomes 1000 × 0.001 = 1.0 tonne.
        val number = value.replace("""\s+""".toRegex(), "")
            .replace(",", "")
            .toDoubleOrNull()
            ?.times(factor)
        // Text that cannot be parsed, and zero or negative amounts, give null instead of a Weight.
        return if (number != null && number > 0) Weight(number) else null
    }
}
