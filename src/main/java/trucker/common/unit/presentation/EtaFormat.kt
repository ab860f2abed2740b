/*
 * Turns an Eta into display strings: a time, plus a date when the ETA is not today and a zone
 * label when the ETA's own zone differs from the current one. Two flows launched in
 * ApplicationScope keep the current zone and time format in fields. Until those flows emit, format
 * uses the system default zone and TimeFormat.AMPM. The zone label is the formatted zone name
 * passed through usTimezone, and fixed offsets get no label.
 */
package trucker.common.unit.presentation

import trucker.library.logging.ViewTree
import javax.inject.Inject
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.threeten.bp.ZoneId
import org.threeten.bp.ZoneOffset
import org.threeten.bp.ZonedDateTime
import trucker.common.datetime.domain.TimeZoneResolverRepository
import trucker.common.datetime.model.TimeZone
import trucker.common.datetime.presentation.DateTimeFormat
import trucker.common.unit.domain.TimeFormatUseCase
import trucker.common.unit.domain.TimeZoneUseCase
import trucker.common.unit.model.Eta
import trucker.common.unit.model.TimeFormat
import trucker.library.coroutines.infrastructure.ApplicationScope
import trucker.library.text.infrastructure.usTimezone

class EtaFormat @Inject constructor(
    private val dateTimeFormat: DateTimeFormat,
    private val timeZoneResolver: TimeZoneResolverRepository,
    current: TimeZoneUseCase.ObserveCurrent,
    observe: TimeFormatUseCase.Observe,
) {

    private var currentTimeZone: TimeZone = TimeZone(ZoneId.systemDefault())

    private var timeFormat = TimeFormat.AMPM

    init {
        observe(Unit)
            .onEach { timeFormat = it }
            .launchIn(ApplicationScope)
        // A null emission is ignored, so the last known zone stays in use.
        current(Unit)
            .onEach { zone -> zone?.let { currentTimeZone = it } }
            .launchIn(ApplicationScope)
    }

    fun format(eta: Eta): EtaState {
        val value = eta.value
        // The ETA's zone is picked only when it differs from the current zone. Otherwise it is
        // null, and the time is shown in the current zone with no label.
        val timeZone =
            if (eta.timeZone != null) {
                if (timeZoneResolver.isEnabled()) {
                    // With the resolver enabled, zones are compared by their UTC offset at the ETA
                    // instant. Two zone IDs that share an offset at that moment therefore count as
                    // the same zone. Without the resolver, the TimeZone values are compared for
                    // equality.
                    val currentOffset = currentTimeZone.zoneId.rules.getOffset(value)
                    val zoneOffset = eta.timeZone.zoneId.rules.getOffset(value)
                    if (currentOffset != zoneOffset) {
                        eta.timeZone
                    } else {
                        null
                    }
                } else {
                    if (currentTimeZone != eta.timeZone) {
                        eta.timeZone
                    } else {
                        null
                    }
                }
            } else {
                null
            }
        return if (timeZone != null) {
            val zoneId = timeZone.zoneId
            val time = ZonedDateTime.ofInstant(value, zoneId)
            val zone =
                if (zoneId !is ZoneOffset) {
                    val zoneString = time.format(DateTimeFormat.ZONE_FORMAT)
                    // Shorten US zone names to their "xT" form
                    val usZone = usTimezone.replace(zoneString, "\$1T")
                    // A name that the replacement leaves unchanged is logged as unknown, except
                    // HST.
                    if (usZone == zoneString && zoneString != "HST") {
                        ViewTree.logD(zoneString, "formatUSTimezone: unknown timezone $zoneString")
                    }
                    usZone
                } else {
                    null
                }
            // Whether the date is shown is decided in the current zone, even though the time here
            // is rendered in the ETA's zone.
            if (eta.isToday(currentTimeZone)) {
                val timeString = time.format(timeFormat.timeFormat)
                EtaState(null, zone, timeString)
            } else {
                val dateString = time.format(DateTimeFormat.DATE_FORMAT_SHORT)
                val timeString = time.format(timeFormat.timeFormat)
                EtaState(dateString, zone, timeString)
            }
        } else {
            val zoneId = currentTimeZone.zoneId
            val time = ZonedDateTime.ofInstant(value, zoneId)
            if (eta.isToday(currentTimeZone)) {
                val timeString = time.format(timeFormat.timeFormat)
                EtaState(null, null, timeString)
            } else {
                val dateString = time.format(DateTimeFormat.DATE_FORMAT_SHORT)
                val timeString = time.format(timeFormat.timeFormat)
                EtaState(dateString, null, timeString)
            }
        }
    }
}
