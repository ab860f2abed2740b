/*
 * Wraps a ZoneId; the empty companion lets extensions hang off TimeZone.Companion.
 */
package trucker.common.datetime.model

import org.threeten.bp.ZoneId

data class TimeZone(val zoneId: ZoneId) {
    companion object
}
