/*
 * Checks how the traffic converter turns an incident's start and end into its description text,
 * and what it maps unknown impact and type values to. The incidents are built directly, with fixed
 * id and "Snow" text, and converted with a plain DateTimeFormat.
 */
package trucker.feature.traffic

import com.here.sdk.traffic.TrafficIncidentImpact
import com.here.sdk.traffic.TrafficIncidentType
import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Test
import org.threeten.bp.ZoneId
import org.threeten.bp.ZonedDateTime
import trucker.common.datetime.presentation.DateTimeFormat
import trucker.common.maps.model.TrafficImpact
import trucker.common.maps.model.TrafficType
import trucker.feature.traffic.info.data.TrafficInfoConverter
import trucker.feature.traffic.info.here.TrafficIncident

/** The converter's time text and its fallbacks for values without a case. */
class TrafficInfoConverterTest {
    private val converter = TrafficInfoConverter(DateTimeFormat())
    /**
     * Builds a LOW weather incident unless impact and type are given, so each test sets only the
     * fields it checks.
     */
    private fun incident(start: Date?, end: Date?, impact: TrafficIncidentImpact = TrafficIncidentImpact.LOW, type: TrafficIncidentType = TrafficIncidentType.WEATHER) =
        TrafficIncident("id", impact, type, "Snow", start, end)

    @Test
    fun withoutAStartTheTextIsTheDescriptionAndAnEndAloneIsLeftOut() {
        // With no start, the description is the incident's own text and the end date is ignored.
        assertEquals("Snow", converter.toDomain(incident(null, Date())).description)
    }

    @Test
    fun todayShowsTimesOnlyAndOtherDaysShowTheDate() {
        // Noon is used so that adding 90 minutes stays on the same day, from 12:00 to 13:30.
        val today = ZonedDateTime.now(ZoneId.systemDefault()).withHour(12).withMinute(0)
        val monthLater = today.plusMonths(1)
        // Converts a ZonedDateTime to java.util.Date through its epoch milliseconds.
        val date = { z: ZonedDateTime -> Date(z.toInstant().toEpochMilli()) }
        assertEquals(today.format(DateTimeFormat.TIME_FORMAT) + " - " + today.plusMinutes(90).format(DateTimeFormat.TIME_FORMAT), converter.toDomain(incident(date(today), date(today.plusMinutes(90)))).description)
        // A start on another day, with no end, gives only that start in the date-and-time format.
        assertEquals(monthLater.format(DateTimeFormat.DATE_TIME_FORMAT), converter.toDomain(incident(date(monthLater), null)).description)
    }

    @Test
    fun unknownImpactAndTypeFallBack() {
        // Both UNKNOWN values map to fallbacks: impact to UNDEFINED and type to UNKNOWN.
        val model = converter.toDomain(incident(null, null, TrafficIncidentImpact.UNKNOWN, TrafficIncidentType.UNKNOWN))
        assertEquals(TrafficImpact.UNDEFINED, model.impact)
        assertEquals(TrafficType.UNKNOWN, model.type)
    }
}
