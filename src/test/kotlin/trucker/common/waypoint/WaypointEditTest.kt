/*
 * Runs the waypoint use cases from waypointModule through one sequence of edits on a shared list,
 * reading the list back through Load after each group. Append inserts after the given index, Move
 * places an entry just before the one at the target index, and an edit with an index outside the
 * list leaves it unchanged.
 */
package trucker.common.waypoint

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent.get
import trucker.common.maps.model.Coordinate
import trucker.common.maps.model.Latitude
import trucker.common.maps.model.Longitude
import trucker.common.waypoint.di.waypointModule
import trucker.common.waypoint.domain.WaypointUseCase
import trucker.common.waypoint.model.Waypoint
import trucker.common.waypoint.model.WaypointEntry
import trucker.common.waypoint.model.WaypointOrigin

/** The waypoint list of route definition: insert, move, replace, remove and reverse, with out-of-range indices ignored. */
class WaypointEditTest {
    /**
     * Stops the global Koin context so the next test can call startKoin again.
     */
    @After fun tearDown() { stopKoin() }

    private inline fun <reified T : Any> koin(): T = get(T::class.java)

    /**
     * Every stop shares longitude 20.0 and origin SEARCH, so the four entries differ only in
     * latitude.
     */
    private fun stop(latitude: Double) = WaypointEntry.Valid.Real(Waypoint(null, Coordinate(Latitude(latitude), Longitude(20.0)), WaypointOrigin.SEARCH))

    @Test
    fun editsKeepTheOrderTheUserAskedForAndIgnoreIndicesOutsideTheList() {
        startKoin { modules(waypointModule) }
        val (a, b, c, d) = listOf(stop(50.0), stop(51.0), stop(52.0), stop(53.0))
        // Resolves Load on each call, so every assertion reads the list as it stands at that
        // point.
        val list = { koin<WaypointUseCase.Load>()() }
        koin<WaypointUseCase.Append>()(b, 5)
        koin<WaypointUseCase.Prepend>()(a)
        koin<WaypointUseCase.Append>()(d, 1)
        // Append(d, 1) on [a, b] gave [a, b, d]; c then goes after b, giving [a, b, c, d].
        koin<WaypointUseCase.Append>()(c, 1)
        assertEquals(listOf(a, b, c, d), list())
        // moving puts the entry just before the one at the target index
        koin<WaypointUseCase.Move>()(3, 1)
        assertEquals(listOf(a, d, b, c), list())
        // a leaves index 0 and lands before b, the entry that was at index 2.
        koin<WaypointUseCase.Move>()(0, 2)
        assertEquals(listOf(d, a, b, c), list())
        // Index 4 is past the last entry, and so are the next two calls; none of the three changes
        // the list.
        koin<WaypointUseCase.Move>()(1, 4)
        koin<WaypointUseCase.Replace>()(WaypointEntry.Empty, 4)
        koin<WaypointUseCase.Remove>()(-1)
        assertEquals(listOf(d, a, b, c), list())
        koin<WaypointUseCase.Replace>()(WaypointEntry.Valid.CurrentLocation, 0)
        // [CurrentLocation, a, b, c] loses b, and reversing [CurrentLocation, a, c] gives [c, a,
        // CurrentLocation].
        koin<WaypointUseCase.Remove>()(2)
        koin<WaypointUseCase.Reverse>()()
        assertEquals(listOf(c, a, WaypointEntry.Valid.CurrentLocation), list())
    }
}
