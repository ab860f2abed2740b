/*
 * Turns a Duration into localized day, hour and minute strings plus their space-joined form.
 * Seconds are dropped.
 */
package trucker.common.unit.presentation

import com.truckersreport.hammer.R
import org.threeten.bp.Duration
import trucker.library.text.system.ResourceStringFormat

internal class DurationFormat(private val stringFormat: ResourceStringFormat) {
    fun format(duration: Duration): DurationState {
        val totalSeconds = duration.seconds
        // For example, 90061 s gives 1 day, 3661 s left over, so 1 hour and 1 minute.
        val days = totalSeconds / 60 / 60 / 24
        val hours = totalSeconds % (60 * 60 * 24) / (60 * 60)
        val minutes = totalSeconds % (60 * 60) / 60

        val daysString =
            when {
                days > 0 -> stringFormat.getString(R.string.tta_format_days, days)
                else -> null
            }

        // Hours are always shown once days are shown
        val hoursString =
            when {
                daysString != null -> stringFormat.getString(R.string.tta_format_hours, hours)
                // Without days, the hours part is left out only when it is zero.
                hours > 0 -> stringFormat.getString(R.string.tta_format_hours, hours)
                else -> null
            }

        // Minutes are always present, even when they are zero.
        val minutesString =
            stringFormat.getString(R.string.tta_format_minutes, minutes)

        val timeParts = listOfNotNull(daysString, hoursString, minutesString)
        val timeAll = timeParts.joinToString(" ")

        return DurationState(
            days = daysString,
            hours = hoursString,
            minutes = minutesString,
            all = timeAll
        )
    }
}
