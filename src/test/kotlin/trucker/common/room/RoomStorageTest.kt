/*
 * Starts Koin with only the room module before each test and stops it after. Waypoints and
 * distances are then stored and read through the module's use cases and
 * DistanceRoomRepositoryImpl. The first test relies on an empty waypoint table at its start.
 */
package trucker.common.room

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.threeten.bp.ZonedDateTime
import trucker.common.room.data.DistanceRoomRepositoryImpl
import trucker.common.room.di.roomModule
import trucker.common.room.domain.DistanceUseCase
import trucker.common.room.domain.WaypointUseCase
import trucker.common.room.model.Country
import trucker.common.room.model.RoomWaypointOrigin
import trucker.common.room.model.State
import trucker.common.room.model.WaypointEntry

/** The app's Room database: the waypoints of the route being defined, and the driven distances. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RoomStorageTest {
    @Before fun setUp() { startKoin { androidContext(ApplicationProvider.getApplicationContext<Application>()); modules(roomModule) } }

    @After fun tearDown() { stopKoin() }

    /**
     * Resolves the requested type from the global Koin context; reified keeps T's class at the
     * call site.
     */
    private inline fun <reified T : Any> koin(): T = get(T::class.java)

    @Test
    fun storedWaypointsComeBackInOrderAndTheCurrentLocationFollowsTheDriver() = runBlocking {
        // Before anything is stored, CheckNotEmpty reports false.
        assertFalse(koin<WaypointUseCase.CheckNotEmpty>()())
        val stop = WaypointEntry.Location(WaypointEntry.Coordinate(52.41, 16.93), "Depot", listOf("Poznan"),
            WaypointEntry.Address("Main St", "5", "Poznan", "60-001", State("Wielkopolska", "WP"), Country("Poland", "PL")),
            RoomWaypointOrigin.POI, WaypointEntry.Coordinate(52.411, 16.931))
        // The list holds a current-location entry, an empty slot and a POI stop, and Load must
        // return them in this order.
        koin<WaypointUseCase.Store>()(listOf(WaypointEntry.CurrentLocation(WaypointEntry.Coordinate(52.23, 21.01)), WaypointEntry.Empty, stop))
        // Only the current-location entry takes the new coordinate; the empty slot and the stop
        // come back unchanged.
        koin<WaypointUseCase.UpdateCurrentLocation>()(52.25, 21.0)
        assertTrue(koin<WaypointUseCase.CheckNotEmpty>()())
        assertEquals(listOf(WaypointEntry.CurrentLocation(WaypointEntry.Coordinate(52.25, 21.0)), WaypointEntry.Empty, stop), koin<WaypointUseCase.Load>()(Unit))
        // a new route replaces the stored one
        koin<WaypointUseCase.Store>()(listOf(stop))
        // Store replaces the whole route, so the earlier three entries are gone and only the stop
        // remains.
        assertEquals(listOf(stop), koin<WaypointUseCase.Load>()(Unit))
    }

    @Test
    fun drivenMilesAreStoredInMetersAndReadBackByTimeWindow() = runBlocking {
        // Taken a minute before the writes so that both rows fall inside the window read below.
        val before = ZonedDateTime.now().minusMinutes(1)
        koin<DistanceUseCase.Store>()("user-1", 1.0)
        koin<DistanceUseCase.Store>()("user-1", 0.5)
        val repository = koin<DistanceRoomRepositoryImpl>()
        val stored = repository.load(before, ZonedDateTime.now().plusMinutes(1))
        // Miles are rounded to whole meters: 1.0 becomes 1609 (1609.344) and 0.5 becomes 805
        // (804.672), and rows come back in the order they were stored.
        assertEquals(listOf(1609, 805), stored.map { it.distance })
        assertEquals(setOf("user-1"), stored.map { it.userId }.toSet())
        // A window from two days to one day back holds neither row, so the result is empty.
        assertEquals(emptyList<Any>(), repository.load(before.minusDays(2), before.minusDays(1)))
    }
}
