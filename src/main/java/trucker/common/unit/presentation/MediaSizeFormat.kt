/*
 * Turns a byte count into text with one fixed fraction digit and a unit symbol. The
 * single-argument format picks the unit and then defers to the two-argument format.
 */
package trucker.common.unit.presentation

import javax.inject.Inject
import trucker.common.unit.model.MediaSize
import trucker.common.unit.model.MediaSize.Units

class MediaSizeFormat @Inject constructor(
    private val numberFormat: NumberFormat,
) {

    fun format(size: MediaSize): String {
        // Walks Units in reverse declaration order and takes the first unit whose size in bytes is
        // reached. Zero or negative sizes match nothing and fall back to BYTES, so 0 bytes gives
        // "0.0 B".
        val units = Units.values().reversed().firstOrNull { size.bytes >= bytesPerUnit(it) }
            ?: Units.BYTES
        return format(size, units)
    }

    fun format(size: MediaSize, units: Units): String {
        // Example: 1536 bytes in KILOBYTES is 1536 / 1024 = 1.5, which gives "1.5 kB". 1024 bytes
        // gives "1.0 kB" because the fraction digit is fixed.
        val value = size.bytes / bytesPerUnit(units).toDouble()
        val formattedValue = numberFormat.format(value, 1, fixedFractionDigits = true)
        val unitSymbol = when (units) {
            Units.BYTES -> "B"
            Units.KILOBYTES -> "kB"
            Units.MEGABYTES -> "MB"
            Units.GIGABYTES -> "GB"
            Units.TERABYTES -> "TB"
        }
        return "$formattedValue $unitSymbol"
    }

    private fun bytesPerUnit(units: Units): Long =
        when (units) {
            Units.BYTES -> 1L
            Units.KILOBYTES -> 1024L
            Units.MEGABYTES -> 1048576L
            Units.GIGABYTES -> 1073741824L
            Units.TERABYTES -> 1099511627776L
        }
}
