/*
 * Formats numbers with '.' as the decimal separator, ',' grouping every three digits, and half-up
 * rounding, whatever the device locale.
 */
package trucker.common.unit.presentation

import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import javax.inject.Inject

class NumberFormat @Inject constructor() {

    private companion object {

        /**
         * One DecimalFormat is shared by every call. Because of this, format sets the fraction
         * limits and grouping each time, so one call's settings never carry into the next.
         */
        private val DECIMAL_FORMAT =
            DecimalFormat().apply {
                decimalFormatSymbols =
                    DecimalFormatSymbols().apply {
                        decimalSeparator = '.'
                        groupingSeparator = ','
                    }
                groupingSize = 3
                // Halves round up, so 2.5 with 0 places gives "3".
                roundingMode = RoundingMode.HALF_UP
                minimumIntegerDigits = 1
                isDecimalSeparatorAlwaysShown = false
            }
    }

    // With fixedFractionDigits, always shows decimalPlaces fraction digits
    fun format(
        number: Number,
        decimalPlaces: Int,
        fixedFractionDigits: Boolean = false,
    ): String {
        return DECIMAL_FORMAT.run {
            // Example: format(2, 1) gives "2", format(2, 1, true) gives "2.0", and format(1234.56,
            // 1) gives "1,234.6".
            this.minimumFractionDigits = if (fixedFractionDigits) decimalPlaces else 0
            maximumFractionDigits = decimalPlaces
            isGroupingUsed = true
            format(number)
        }
    }
}
