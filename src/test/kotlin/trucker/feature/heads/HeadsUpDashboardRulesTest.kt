/*
 * Checks two heads-up dashboard rules without a running app: which compass point a bearing falls
 * into, and how the elapsed duration is counted from a recorded start.
 */
package trucker.feature.heads

import com.here.sdk.core.GeoCoordinates
import com.here.sdk.core.Location
import org.junit.Assert.assertEquals
import org.junit.Test
import org.threeten.bp.ZonedDateTime
import trucker.feature.heads.up.dashboard.data.ElapsedDurationRepositoryImpl
import trucker.feature.heads.up.dashboard.data.OrientationConverter
import trucker.feature.heads.up.dashboard.model.Orientation

class HeadsUpDashboardRulesTest {
    /**
     * Wraps a bearing, or null, in a location at a fixed coordinate and converts it; only the
     * bearing affects the result.
     */
    private fun heading(degrees: Double?) = OrientationConverter.toDomain(Location(GeoCoordinates(52.0, 21.0)).apply { bearingInDegrees = degrees })

    @Test
    fun headingsFallIntoCompassSectorsWithInclusiveLowerBounds() {
        // 22.9 and 23.0 sit on either side of the north/north-east border, and 337.0 is already
        // north again, so each sector includes its lower bound.
        assertEquals(Orientation.NORTH, heading(22.9))
        assertEquals(Orientation.NORTH_EAST, heading(23.0))
        assertEquals(Orientation.EAST, heading(67.0))
        assertEquals(Orientation.SOUTH_WEST, heading(220.0))
        assertEquals(Orientation.NORTH, heading(337.0))
        assertEquals(Orientation.NORTH, heading(null)) // no bearing counts as 0 degrees
    }

    @Test
    fun elapsedDurationRunsFromTheRecordedStart() {
        // The start is set 90 s before now, and load measures up to the present, so its whole
        // seconds come to 90.
        val repository = ElapsedDurationRepositoryImpl().apply { start = ZonedDateTime.now().minusSeconds(90) }
        assertEquals(90L, repository.load().seconds)
    }
}
