/*
 * Converts the two unit settings between domain enums and stored values: a time format is stored
 * as its maxHours number and a unit system as its name. Decoding never fails, because any
 * unrecognised stored value falls back to AMPM or IMPERIAL.
 */
package trucker.common.unit.data

import trucker.common.unit.model.TimeFormat
import trucker.common.unit.model.UnitSystem
import trucker.library.architecture.data.Converter

object TimeFormatConverter : Converter<TimeFormat, Int> {
  override fun toExternal(value: TimeFormat): Int =
    when (value) {
      TimeFormat.AMPM -> TimeFormat.AMPM.maxHours
      TimeFormat.ISO -> TimeFormat.ISO.maxHours
    }

  override fun toDomain(value: Int): TimeFormat =
    when (value) {
      TimeFormat.ISO.maxHours -> TimeFormat.ISO
      TimeFormat.AMPM.maxHours -> TimeFormat.AMPM
      else -> TimeFormat.AMPM
    }
}

object UnitSystemConverter : Converter<UnitSystem, String> {
  override fun toExternal(value: UnitSystem): String =
    when (value) {
      UnitSystem.IMPERIAL -> "IMPERIAL"
      UnitSystem.METRIC -> "METRIC"
    }

  /**
   * Matching is case-sensitive, so "metric" decodes as IMPERIAL.
   */
  override fun toDomain(value: String): UnitSystem =
    when (value) {
      "IMPERIAL" -> UnitSystem.IMPERIAL
      "METRIC" -> UnitSystem.METRIC
      else -> UnitSystem.IMPERIAL
    }
}
