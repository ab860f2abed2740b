package trucker.common.unit.model

import org.threeten.bp.Instant
import org.threeten.bp.ZonedDateTime
import trucker.common.datetime.model.TimeZone

class Eta(
    val value: Instant,
    val timeZone: TimeZone?
) {
    // Compares today's date in the given zone with the ETA's date in its own zone (or the given one if unset)
    fun isToday(zone: TimeZone): Boolean {
        // The ETA's own zone wins; the argument is only its fallback, but it always sets today's
        // date.
        val zoneId = timeZone?.zoneId ?: zone.zoneId
        // Example: an ETA at 23:30 UTC, read in a UTC+2 zone, falls on the next calendar day.
        return ZonedDateTime.ofInstant(Instant.now(), zone.zoneId).toLocalDate() == ZonedDateTime.ofInstant(value, zoneId).toLocalDate()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is Eta) return false

        if (value != other.value) return false
        // A null zone equals only another null zone.
        if (timeZone != other.timeZone) return false

        return true
    }

    override fun hashCode(): Int {
        var result = value.hashCode()
        result = 31 * result + (timeZone?.zoneId?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "Eta(value=$value, timeZone=$timeZone)"
    }
}
