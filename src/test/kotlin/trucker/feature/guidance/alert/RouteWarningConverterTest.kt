/*
 * Checks SchoolZoneConverter, which maps a HERE SchoolZoneWarning and the route distance left into
 * a domain warning or null. The helper builds a warning with a given distance and distance type
 * and a fixed speed limit.
 */
package trucker.feature.guidance.alert

import com.here.sdk.navigation.DistanceType as HereDistanceType
import com.here.sdk.navigation.SchoolZoneWarning
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import trucker.common.unit.model.Distance
import trucker.common.unit.model.Speed
import trucker.feature.guidance.alert.data.SchoolZoneConverter
import trucker.feature.guidance.alert.model.DistanceType
import trucker.feature.guidance.alert.model.GuidanceWarning
import trucker.feature.guidance.alert.model.SchoolZone

class RouteWarningConverterTest {
    /**
     * Each zone has an 8.0 m/s limit. Only the distance and distance type vary between cases.
     */
    private fun zone(meters: Double, type: HereDistanceType) = SchoolZoneWarning().apply {
        distanceToSchoolZoneInMeters = meters
        speedLimitInMetersPerSecond = 8.0
        distanceType = type
    }

    @Test
    fun schoolZoneAheadKeepsItsDistanceAndTheRouteDistanceLeftAfterIt() {
        // A zone 500 m ahead with 2000 m of route left keeps its 500 m. Its remaining-route
        // distance is 2000 − 500 = 1500 m.
        assertEquals(
            GuidanceWarning.SchoolZoneWarning(SchoolZone(Speed(8.0)), DistanceType.Ahead(Distance(500)), Distance(1500)),
            SchoolZoneConverter.toDomain(SchoolZoneConverter.Input(zone(500.0, HereDistanceType.AHEAD), 2000))
        )
        // Passed and reached zones both use 0 m; only the distance type is compared.
        assertEquals(DistanceType.Passed.INSTANCE, SchoolZoneConverter.toDomain(SchoolZoneConverter.Input(zone(0.0, HereDistanceType.PASSED), 2000)).distanceType)
        assertEquals(DistanceType.Reached.INSTANCE, SchoolZoneConverter.toDomain(SchoolZoneConverter.Input(zone(0.0, HereDistanceType.REACHED), 2000)).distanceType)
    }

    @Test
    fun schoolZoneBeyondTheEndOfTheRouteIsNotShown() {
        // A zone 2500 m ahead with only 2000 m of route left lies past the route's end, so the
        // converter returns null.
        assertNull(SchoolZoneConverter.toDomain(SchoolZoneConverter.Input(zone(2500.0, HereDistanceType.AHEAD), 2000)))
    }
}
