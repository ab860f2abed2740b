package trucker.feature.guidance.dashboard.presentation

import trucker.common.unit.model.Distance
import trucker.common.unit.model.Eta
import trucker.common.unit.model.Tta
import trucker.common.unit.presentation.DistanceFormat
import trucker.common.unit.presentation.DurationFormat
import trucker.common.unit.presentation.EtaFormat
import trucker.common.unit.presentation.TtaFormat
import trucker.library.text.model.Text
import trucker.library.text.system.ResourceStringFormat

// The dashboard panel's figures, as DashboardViewModel formats them.

/** The larger units of the time to arrival ("1 d 2 h"), or its minutes when under an hour; empty without a time. */
internal fun Tta?.getTime(format: TtaFormat): Text =
    Text.Chars(this?.let { format.format(it) }?.let { listOfNotNull(it.days, it.hours).joinToString(" ").ifEmpty { it.minutes } } ?: "")

/** The minutes beside the larger units; null when the time shows its minutes already, or without a time. */
internal fun Tta?.getPrimaryUnit(stringFormat: ResourceStringFormat): String? =
    this?.let { TtaFormat(DurationFormat(stringFormat)).format(it) }?.takeIf { it.hours != null }?.minutes

internal fun Distance.getNumber(format: DistanceFormat): Text = Text.Chars(format.format(this).number)

internal fun Distance.getUnit(format: DistanceFormat): String = format.format(this).unit

internal class EtaTime(val text: Text, val secondaryUnit: String?)

/** The arrival time; the time zone and date beside it when they differ from here and today. */
internal fun Eta.getTime(format: EtaFormat): EtaTime = format.format(this).let { state ->
    EtaTime(Text.Chars(state.time), listOfNotNull(state.zone, state.date).joinToString(" ").ifEmpty { null })
}
